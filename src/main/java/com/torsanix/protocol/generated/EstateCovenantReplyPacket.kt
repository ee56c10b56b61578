/*
 * Holds the EstateCovenantReply packet's metadata and serializes the packet to nothing but its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EstateCovenantReply - Auto-generated protocol packet.
 */
data class EstateCovenantReplyPacket(
    val messageName: String = "EstateCovenantReply",
    val messageNumber: Int = 204,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(204) // Message number
        // The position is 4 after putInt, so 204 yields exactly CC 00 00 00 rather than 2048
        // bytes.
        return buf.array().copyOf(buf.position())
    }
}
