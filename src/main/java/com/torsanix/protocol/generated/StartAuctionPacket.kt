/*
 * Holds the StartAuction message's descriptors; serialize outputs only the message number,
 * little-endian.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class StartAuctionPacket(
    val messageName: String = "StartAuction",
    val messageNumber: Int = 229,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(229)
        // The returned array is four bytes, E5 00 00 00, not the whole buffer.
        return buf.array().copyOf(buf.position())
    }
}
