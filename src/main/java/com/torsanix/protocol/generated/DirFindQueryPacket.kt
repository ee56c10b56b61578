/*
 * Encodes the DirFindQuery message as nothing but its number, written as a little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirFindQueryPacket(
    val messageName: String = "DirFindQuery",
    val messageNumber: Int = 0x1F,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x1F)
        
        // Trims the 2048-byte buffer to the four written bytes, 1F 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
