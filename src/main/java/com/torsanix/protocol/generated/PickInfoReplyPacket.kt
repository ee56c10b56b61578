/*
 * Holds the PickInfoReply message metadata and serializes it to a four-byte little-endian message
 * number, with no further payload.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class PickInfoReplyPacket(
    val messageName: String = "PickInfoReply",
    val messageNumber: Int = 184,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(184) // message number
        // The copy keeps only the four bytes written, so 184 comes out as B8 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
