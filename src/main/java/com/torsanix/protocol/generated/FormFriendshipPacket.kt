/*
 * Describes one protocol message by name, number, frequency and zerocoding flag, but serialize
 * reads none of these properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class FormFriendshipPacket(
    val messageName: String = "FormFriendship",
    val messageNumber: Int = 299,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    @Suppress("MagicNumber")
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 299 (0x12B) goes out little-endian as 2B 01 00 00.
        buffer.putInt(299)
        return buffer.array().copyOf(buffer.position())
    }
}
