/*
 * Describes ParcelObjectOwnersReply, flagged as zerocoded, and serializes just its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated packets for message ParcelObjectOwnersReply
data class ParcelObjectOwnersReplyPacket(
    val messageName: String = "ParcelObjectOwnersReply",
    val messageNumber: Int = 57,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // 57 becomes 39 00 00 00 in little-endian order, and copying up to position returns
        // exactly these four bytes.
        buffer.putInt(57)

        return buffer.array().copyOf(buffer.position())
    }
}
