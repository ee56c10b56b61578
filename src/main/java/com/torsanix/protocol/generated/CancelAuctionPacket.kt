/*
 * Describes one low-frequency protocol message; serialize returns only its message number, written
 * as a four-byte little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// CancelAuction packet
// Settings: Low frequency, Non-zero coded
data class CancelAuctionPacket(
    val messageName: String = "CancelAuction",
    val messageNumber: Int = 232,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {

    fun serialize(): ByteArray {
        // The 2048-byte capacity far exceeds the four bytes written, and the copy on return keeps
        // only those four bytes.
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(232)

        return buffer.array().copyOf(buffer.position())
    }
}
