/*
 * Serializes the ObjectGrab message as a single little-endian 4-byte integer, written into a
 * 2048-byte scratch buffer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectGrab
 */
data class ObjectGrabPacket(
    val messageName: String = "ObjectGrab",
    val messageNumber: Int = 0x75,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number
        buffer.putInt(0x75)

        // Trimming to the buffer position makes the returned array always 4 bytes long.
        return buffer.array().copyOf(buffer.position())
    }
}
