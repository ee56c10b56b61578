/*
 * Holds the PlacesQuery message metadata; serialize allocates a little-endian buffer, writes only
 * the message number, and returns just those written bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message: PlacesQuery

data class PlacesQueryPacket(
    val messageName: String = "PlacesQuery",
    val messageNumber: Int = 0x0000001D,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message header
        buffer.putInt(0x0000001D)

        // Copying up to position drops the unused capacity, so 0x1D becomes the four bytes 1D 00
        // 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
