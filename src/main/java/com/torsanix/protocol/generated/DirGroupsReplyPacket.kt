/*
 * Encodes the DirGroupsReply message as its number alone, a four-byte little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirGroupsReplyPacket(
    val messageName: String = "DirGroupsReply",
    val messageNumber: Int = 0x26,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x26)
        
        // Only bytes up to position survive, so the result is 26 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
