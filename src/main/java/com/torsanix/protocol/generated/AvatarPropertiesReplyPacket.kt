/*
 * Describes one protocol message flagged as zerocoded and serializes it to only its four-byte
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarPropertiesReplyPacket(
    val messageName: String = "AvatarPropertiesReply",
    val messageNumber: Int = 171,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {

    /**
     * Serialize never reads isZerocoded, so the bytes returned here are 171 in little-endian form:
     * AB 00 00 00.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply {
            order(ByteOrder.LITTLE_ENDIAN)
            // Header
            putInt(171)
        }
        return buffer.array().copyOf(buffer.position())
    }
}
