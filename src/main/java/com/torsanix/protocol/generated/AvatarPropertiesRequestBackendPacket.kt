/*
 * Holds fixed metadata for one message and serializes it as just its number in four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarPropertiesRequestBackendPacket(
    val messageName: String = "AvatarPropertiesRequestBackend",
    val messageNumber: Int = 170,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Only the message number is written
        buffer.putInt(170)
        // Keeps only the written bytes, so 170 yields AA 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
