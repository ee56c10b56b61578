/*
 * Encodes the ChildAgentUnknown message as its bare message number, with no payload fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// AUTO-GENERATED packet: ChildAgentUnknown
data class ChildAgentUnknownPacket(
    val messageName: String = "ChildAgentUnknown",
    val messageNumber: Int = 241,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(241)
        // Trims the 2048-byte buffer to 4 bytes, so 241 gives F1 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }

}
