/*
 * Describes the RegionHandshake message and encodes it as a four-byte little-endian message
 * number, while recording that it is marked zero-coded.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RegionHandshake - Packet #148
 */
data class RegionHandshakePacket(
    val messageName: String = "RegionHandshake",
    val messageNumber: Int = 148,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(148) // Message number
        // Only the four bytes already written are kept, giving 94 00 00 00 for 148; serialize does
        // not read the isZerocoded property.
        return buffer.array().copyOf(buffer.position())
    }
}
