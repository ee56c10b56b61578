/*
 * Describes the high-frequency, non-zerocoded TransferPacket message and encodes its number in
 * four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TransferPacketPacket(
    val messageName: String = "TransferPacket",
    val messageNumber: Int = 17,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(17)
        // Position is 4 after putInt, so 17 is returned as 11 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
