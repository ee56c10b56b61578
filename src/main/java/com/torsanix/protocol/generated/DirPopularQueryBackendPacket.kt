/*
 * Holds a packet's name, number, frequency and zerocoding flag, and serialize emits only its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirPopularQueryBackendPacket(
    val messageName: String = "DirPopularQueryBackend",
    val messageNumber: Int = 0x34,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x34)
        // Trimming to the position leaves exactly four little-endian bytes, 34 00 00 00, whatever
        // the constructor arguments.
        return buffer.array().copyOf(buffer.position())
    }
}
