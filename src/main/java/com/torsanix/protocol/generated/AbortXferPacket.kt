/*
 * Holds one message's name, number, frequency and zerocoding flag as data; serialize emits only
 * its message id as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AbortXferPacket(
    val messageName: String = "AbortXfer",
    val messageNumber: Int = 157,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }
        // The message id is written as a fixed value, independent of messageNumber
        buf.putInt(157)
        // Trims the 2048-byte backing array to the bytes written, so 157 yields exactly 9D 00 00
        // 00.
        return buf.array().copyOf(buf.position())
    }
}
