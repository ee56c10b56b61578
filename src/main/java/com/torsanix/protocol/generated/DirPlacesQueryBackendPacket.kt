/*
 * Holds a packet's name, number, frequency and zerocoding flag, and serialize emits only its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirPlacesQueryBackendPacket(
    val messageName: String = "DirPlacesQueryBackend",
    val messageNumber: Int = 0x22,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x22)
        // Trimming to the position leaves exactly four little-endian bytes, 22 00 00 00, whatever
        // the constructor arguments.
        return buffer.array().copyOf(buffer.position())
    }
}
