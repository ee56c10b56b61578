/*
 * Encodes the ChildAgentUpdate message as its bare message number, with no payload fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// AUTO-GENERATED packet: ChildAgentUpdate
data class ChildAgentUpdatePacket(
    val messageName: String = "ChildAgentUpdate",
    val messageNumber: Int = 25,
    val frequency: String = "High",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(25)
        // Keeps only the 4 written bytes, so 25 gives 19 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }

}
