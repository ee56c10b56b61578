/*
 * Holds a money balance reply message's fixed metadata and serializes it as its little-endian
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class MoneyBalanceReplyPacket(
    val messageName: String = "MoneyBalanceReply",
    val messageNumber: Int = 314,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes 314 (0x13A) little-endian, giving bytes 3A 01 00 00.
        buffer.putInt(314)
        // Cuts the result to the four bytes actually written.
        return buffer.array().copyOf(buffer.position())
    }
}
