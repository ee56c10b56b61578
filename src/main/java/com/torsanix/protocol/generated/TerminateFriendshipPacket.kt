/*
 * Serializes a TerminateFriendship message as just its message number, stored in four bytes with
 * the low byte first.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class TerminateFriendshipPacket(
    val messageName: String = "TerminateFriendship",
    val messageNumber: Int = 300,
    val frequency: String = "Low",  // Frequency: Low
    val isZerocoded: Boolean = false
) {

    /**
     * Serialize packet to byte array
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(300)

        // The copy stops at the buffer position, so 300, which is 0x12C, comes out as exactly four
        // bytes: 2C 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
