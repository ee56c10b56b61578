/*
 * Encodes the DirPeopleReply message as just its number, four bytes, least significant first.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirPeopleReplyPacket(
    val messageName: String = "DirPeopleReply",
    val messageNumber: Int = 0x24,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x24)
        
        // Returns a fresh four-byte array, 24 00 00 00, cut from the buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
