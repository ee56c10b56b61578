/*
 * Turns an ObjectGroup message into bytes: one 4-byte integer, low byte first, with no other
 * fields written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectGroup
 */
data class ObjectGroupPacket(
    val messageName: String = "ObjectGroup",
    val messageNumber: Int = 0x65,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number
        buffer.putInt(0x65)

        // The position is 4 after putInt, so copyOf returns 4 bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
