/*
 * Encodes the DirLandReply message as its number alone, a little-endian four-byte int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirLandReplyPacket(
    val messageName: String = "DirLandReply",
    val messageNumber: Int = 0x32,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes 32 00 00 00; the constructor fields stay out of the output.
        buffer.putInt(0x32)
        
        return buffer.array().copyOf(buffer.position())
    }
}
