/*
 * Describes the RetrieveInstantMessages message and serializes it as a 4-byte packet ID with no
 * body.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

/**
 * RetrieveInstantMessages packet
 */
data class RetrieveInstantMessagesPacket(
    val messageName: String = "RetrieveInstantMessages",
    val messageNumber: Int = 255,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the lowest byte first, so 255 encodes as FF 00 00 00.
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

        buffer.putInt(255)  // Packet ID

        return Arrays.copyOf(buffer.array(), buffer.position())
    }

}
