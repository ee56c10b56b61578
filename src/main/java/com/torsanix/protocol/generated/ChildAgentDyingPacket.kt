/*
 * Encodes the ChildAgentDying message as its bare message number, with no payload fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// AUTO-GENERATED packet: ChildAgentDying
data class ChildAgentDyingPacket(
    val messageName: String = "ChildAgentDying",
    val messageNumber: Int = 240,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(240)
        // Trims the 2048-byte buffer to 4 bytes, so 240 gives F0 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }

}
