/*
 * Describes a money balance request message, encoded as four bytes holding its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class MoneyBalanceRequestPacket(
    val messageName: String = "MoneyBalanceRequest",
    val messageNumber: Int = 313,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes 313 (0x139) little-endian, producing 39 01 00 00.
        buffer.putInt(313)
        // Trims the 2048-byte buffer to the four written bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
