/*
 * Produces the ObjectImage message bytes, a single 4-byte little-endian integer written to a new
 * 2048-byte buffer on each call.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectImage
 */
data class ObjectImagePacket(
    val messageName: String = "ObjectImage",
    val messageNumber: Int = 0x60,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number
        buffer.putInt(0x60)

        // Only the first position bytes are returned, which is always 4 here.
        return buffer.array().copyOf(buffer.position())
    }
}
