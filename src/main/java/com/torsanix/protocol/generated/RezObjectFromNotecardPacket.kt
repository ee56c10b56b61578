/*
 * Describes the RezObjectFromNotecard message, flagged zerocoded, and serializes it as a 4-byte
 * packet ID only.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

/**
 * RezObjectFromNotecard packet
 */
data class RezObjectFromNotecardPacket(
    val messageName: String = "RezObjectFromNotecard",
    val messageNumber: Int = 294,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

        buffer.putInt(294)  // Packet ID

        // Trims the buffer to its position, so 294 (0x126) becomes 26 01 00 00.
        return Arrays.copyOf(buffer.array(), buffer.position())
    }

}
