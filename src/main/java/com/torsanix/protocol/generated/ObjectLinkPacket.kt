/*
 * Serializes the ObjectLink message as one 4-byte little-endian integer, and each call allocates
 * its own buffer, so calls share no state.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectLink
 */
data class ObjectLinkPacket(
    val messageName: String = "ObjectLink",
    val messageNumber: Int = 0x73,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number
        buffer.putInt(0x73)

        // Returns a copy sized to the position, which is 4 bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
