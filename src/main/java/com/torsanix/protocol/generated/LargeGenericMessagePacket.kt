/*
 * Turns a LargeGenericMessage into bytes holding only its 4-byte little-endian number, and the
 * data class fields are not written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message: LargeGenericMessage (ID: 0x000001AE)
 * Frequency: Low
 */
data class LargeGenericMessagePacket(
    val messageName: String = "LargeGenericMessage",
    val messageNumber: Int = 430,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        buffer.putInt(430)

        // Trims the result to the written length, so 430 comes back as the 4 bytes 0xAE 0x01 0x00
        // 0x00.
        return buffer.array().copyOf(buffer.position())
    }
}
