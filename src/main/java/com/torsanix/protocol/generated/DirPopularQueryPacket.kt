/*
 * Holds a packet's name, number, frequency and zerocoding flag, and serialize emits only its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirPopularQueryPacket(
    val messageName: String = "DirPopularQuery",
    val messageNumber: Int = 0x33,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x33)
        // The 2048-byte buffer is cut to its position, giving always four bytes: 33 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
