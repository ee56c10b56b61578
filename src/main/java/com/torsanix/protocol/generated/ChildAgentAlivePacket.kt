/*
 * Encodes the ChildAgentAlive message as its bare message number, with no payload fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// AUTO-GENERATED packet: ChildAgentAlive
data class ChildAgentAlivePacket(
    val messageName: String = "ChildAgentAlive",
    val messageNumber: Int = 26,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(26)
        // Keeps only the 4 written bytes, so 26 gives 1A 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }

}
