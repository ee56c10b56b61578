/*
 * Holds ConfirmAuctionStart message metadata, and serialize outputs only the message number,
 * whatever the properties hold.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ConfirmAuctionStartPacket(
    val messageName: String = "ConfirmAuctionStart",
    val messageNumber: Int = 230,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // This is the literal 230, not messageNumber, and it becomes little-endian bytes E6 00 00
        // 00.
        buffer.putInt(230)
        return buffer.array().copyOf(buffer.position())
    }
}
