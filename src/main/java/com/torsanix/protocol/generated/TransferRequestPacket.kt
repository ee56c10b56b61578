/*
 * Describes TransferRequest; serialize writes its number into a 2048-byte little-endian buffer and
 * trims the result.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TransferRequestPacket(
    val messageName: String = "TransferRequest",
    val messageNumber: Int = 153,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(153)
        // The result is always 4 bytes long, so 153 gives 99 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
