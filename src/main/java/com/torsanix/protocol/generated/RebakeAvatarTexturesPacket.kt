/*
 * Describes the RebakeAvatarTextures message and encodes it as a bare little-endian message number
 * with no body fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RebakeAvatarTextures - Packet #87
 */
data class RebakeAvatarTexturesPacket(
    val messageName: String = "RebakeAvatarTextures",
    val messageNumber: Int = 87,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(87) // Message number
        // copyOf trims to the position, so the output is exactly four bytes: 87 becomes 57 00 00
        // 00 hex, and the rest of the 2048-byte buffer is discarded.
        return buffer.array().copyOf(buffer.position())
    }
}
