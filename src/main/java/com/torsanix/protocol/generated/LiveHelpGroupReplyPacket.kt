/*
 * Describes a LiveHelpGroupReply message whose serialized form is only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message: LiveHelpGroupReply (Low #380) */
data class LiveHelpGroupReplyPacket(
    val messageName: String = "LiveHelpGroupReply",
    val messageNumber: Int = 380,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 380 becomes 7C 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(380)
        return buffer.array().copyOf(buffer.position())
    }
}
