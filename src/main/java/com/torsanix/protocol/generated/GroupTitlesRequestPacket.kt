/*
 * Describes one message with a data class, and its serialize output is only a four-byte
 * little-endian number; the name, frequency and zerocoded fields are never written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupTitlesRequestPacket(
    val messageName: String = "GroupTitlesRequest",
    val messageNumber: Int = 375,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Message number
        buffer.putInt(375)

        // Truncate to actual size
        return buffer.array().copyOf(buffer.position())
    }

}
