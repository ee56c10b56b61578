/*
 * Holds metadata for one low-frequency message and serializes it to its little-endian message
 * number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarPicksReplyPacket(
    val messageName: String = "AvatarPicksReply",
    val messageNumber: Int = 178,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply {
            order(ByteOrder.LITTLE_ENDIAN)
            // Header
            putInt(178)
        }
        // The copy stops at position, so 178 yields exactly B2 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
