/*
 * Holds fixed metadata for one message type and encodes it as just its four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelDwellReply
 * Message #219, Frequency: Low, ZeroCoded: false
 */
data class ParcelDwellReplyPacket(
    val messageName: String = "ParcelDwellReply",
    val messageNumber: Int = 219,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 219, not the messageNumber property, so the bytes are DB 00 00 00.
        buffer.putInt(219)

        return buffer.array().copyOf(buffer.position())
    }
}
