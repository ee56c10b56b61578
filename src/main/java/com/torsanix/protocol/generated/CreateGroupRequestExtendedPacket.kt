/*
 * Describes the CreateGroupRequestExtended message and gives it a serialize method. That method
 * fills a little-endian buffer with the message number alone and hands back exactly the bytes
 * written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * CreateGroupRequestExtended packet
 * Frequency: Low
 */
data class CreateGroupRequestExtendedPacket(
    val messageName: String = "CreateGroupRequestExtended",
    val messageNumber: Int = 429,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    /**
     * Serialize this packet to byte array
     */
    fun serialize(): ByteArray {
        // In little-endian order, 429 (0x1AD) becomes AD 01 00 00. Since position is 4 after the
        // write, the returned array is four bytes long.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(429)

        // Trim buffer to actual size
        return buffer.array().copyOf(buffer.position())
    }
}
