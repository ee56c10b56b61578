/*
 * Encodes the ChildAgentPositionUpdate message as its bare message number, with no payload fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// AUTO-GENERATED packet: ChildAgentPositionUpdate
data class ChildAgentPositionUpdatePacket(
    val messageName: String = "ChildAgentPositionUpdate",
    val messageNumber: Int = 27,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(27)
        // Keeps only the 4 written bytes, so 27 gives 1B 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }

}
