/*
 * Serializes the ObjectIncludeInSearch message: 0x01A8 is written little-endian as four bytes, so
 * the array reads A8 01 00 00.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectIncludeInSearch
 */
data class ObjectIncludeInSearchPacket(
    val messageName: String = "ObjectIncludeInSearch",
    val messageNumber: Int = 0x01A8,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number
        buffer.putInt(0x01A8)

        // copyOf cuts the 2048-byte backing array down to the 4 bytes written.
        return buffer.array().copyOf(buffer.position())
    }
}
