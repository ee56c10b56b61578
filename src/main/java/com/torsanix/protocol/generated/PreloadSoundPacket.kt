/*
 * Carries PreloadSound metadata, marked Medium frequency and not zerocoded, and serializes to the
 * little-endian message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message: PreloadSound

data class PreloadSoundPacket(
    val messageName: String = "PreloadSound",
    val messageNumber: Int = 0x0000000F,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message header
        buffer.putInt(0x0000000F)

        // Little-endian order puts the low byte first, so the four bytes returned are 0F 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
