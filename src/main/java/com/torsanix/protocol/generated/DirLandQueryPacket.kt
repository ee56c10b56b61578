/*
 * Encodes the DirLandQuery message as a four-byte little-endian number and nothing more.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirLandQueryPacket(
    val messageName: String = "DirLandQuery",
    val messageNumber: Int = 0x30,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x30)
        
        // copyOf keeps only the bytes written so far, giving 30 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
