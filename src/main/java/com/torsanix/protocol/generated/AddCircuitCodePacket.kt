/*
 * Keeps a message's name, number, frequency and zerocoding flag, and serialize yields just its
 * message id as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AddCircuitCodePacket(
    val messageName: String = "AddCircuitCode",
    val messageNumber: Int = 2,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }
        // The message id is written as a fixed value, independent of messageNumber
        buf.putInt(2)
        // Returns only the bytes written so far, so the small id 2 still takes four bytes: 02 00
        // 00 00.
        return buf.array().copyOf(buf.position())
    }
}
