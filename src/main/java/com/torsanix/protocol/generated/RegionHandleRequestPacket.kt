/*
 * Describes the RegionHandleRequest message and encodes it as a single four-byte little-endian
 * message number with no body fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RegionHandleRequest - Packet #309
 */
data class RegionHandleRequestPacket(
    val messageName: String = "RegionHandleRequest",
    val messageNumber: Int = 309,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first: 309 is 0x135, so the four bytes become 35
        // 01 00 00 in hex.
        buffer.putInt(309) // Message number
        return buffer.array().copyOf(buffer.position())
    }
}
