/*
 * Describes the CreateGroupRequest message. serialize puts its four-byte little-endian message
 * number into a scratch buffer and returns a copy cut to the length written, which is four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * CreateGroupRequest packet
 * Frequency: Low
 */
data class CreateGroupRequestPacket(
    val messageName: String = "CreateGroupRequest",
    val messageNumber: Int = 339,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    /**
     * Serialize this packet to byte array
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 339 (0x153) as 53 01 00 00. The rest of the 2048 bytes is
        // dropped by the copyOf call below.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(339)

        // Trim buffer to actual size
        return buffer.array().copyOf(buffer.position())
    }
}
