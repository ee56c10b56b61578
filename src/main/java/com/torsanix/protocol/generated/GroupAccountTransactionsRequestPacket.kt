/*
 * Serializes message 357 as just its four-byte number; the constructor fields hold its name,
 * frequency and zero-coding flag as data.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message 357: GroupAccountTransactionsRequest
 * Frequency: Low, Zerocoded: true
 */
data class GroupAccountTransactionsRequestPacket(
    val messageName: String = "GroupAccountTransactionsRequest",
    val messageNumber: Int = 357,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian, so 357 (0x165) is written as bytes 65 01 00 00.
        buf.putInt(357)
        // Copies only up to position, so the result is four bytes, not 2048.
        return java.util.Arrays.copyOf(buf.array(), buf.position())
    }
}
