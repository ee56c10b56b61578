/*
 * Describes the RoutedMoneyBalanceReply message and serializes it to only its message number in
 * four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated protocol packet for RoutedMoneyBalanceReply
 * Message ID: 315
 */
data class RoutedMoneyBalanceReplyPacket(
    val messageName: String = "RoutedMoneyBalanceReply",
    val messageNumber: Int = 315,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 315, not the messageNumber property, is written, so a copy with another
        // number still emits 315.
        buffer.putInt(315)
        // The result is the 4-byte prefix 3B 01 00 00, not the whole 2048-byte backing array.
        return buffer.array().copyOf(buffer.position())
    }
}
