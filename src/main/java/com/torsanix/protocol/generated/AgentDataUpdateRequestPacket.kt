/*
 * Describes one message kind and serializes it to bytes carrying only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AgentDataUpdateRequestPacket(
    val messageName: String = "AgentDataUpdateRequest",
    val messageNumber: Int = 386,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(386)// msg num
        // Trims the 2048-byte buffer to the written length, so 386 yields exactly four bytes.
        return buf.array().copyOf(buf.position())
    }
}
