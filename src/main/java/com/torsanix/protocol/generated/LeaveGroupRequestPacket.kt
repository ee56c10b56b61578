/*
 * Describes a LeaveGroupRequest message, encoded as only its 4-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message: LeaveGroupRequest (Low #347) */
data class LeaveGroupRequestPacket(
    val messageName: String = "LeaveGroupRequest",
    val messageNumber: Int = 347,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 347, not messageNumber, so the output is always 5B 01 00 00.
        buffer.putInt(347)
        return buffer.array().copyOf(buffer.position())
    }
}
