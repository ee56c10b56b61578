/*
 * Describes the TransferAbort message and encodes only its number as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TransferAbortPacket(
    val messageName: String = "TransferAbort",
    val messageNumber: Int = 155,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(155)
        // Keeps just the bytes written, so 155 comes out as 9B 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
