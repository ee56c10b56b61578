/*
 * Holds the EstateCovenantRequest packet's metadata and serializes the packet to nothing but its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EstateCovenantRequest - Auto-generated protocol packet.
 */
data class EstateCovenantRequestPacket(
    val messageName: String = "EstateCovenantRequest",
    val messageNumber: Int = 203,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(203) // Message number
        // Only the four written bytes are copied, so 203 in little-endian order gives CB 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
