/*
 * Describes one protocol message by name, number, frequency and zerocoding flag, but serialize
 * reads none of these properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ForceScriptControlReleasePacket(
    val messageName: String = "ForceScriptControlRelease",
    val messageNumber: Int = 192,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    @Suppress("MagicNumber")
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 192 goes out little-endian as C0 00 00 00, and position 4 trims the copy.
        buffer.putInt(192)
        return buffer.array().copyOf(buffer.position())
    }
}
