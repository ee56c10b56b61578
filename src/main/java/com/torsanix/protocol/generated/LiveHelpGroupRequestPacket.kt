/*
 * Describes a LiveHelpGroupRequest message whose serialized form is only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message: LiveHelpGroupRequest (Low #379) */
data class LiveHelpGroupRequestPacket(
    val messageName: String = "LiveHelpGroupRequest",
    val messageNumber: Int = 379,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Uses the literal 379, so changing messageNumber in a copy never alters the output, 7B 01
        // 00 00.
        buffer.putInt(379)
        return buffer.array().copyOf(buffer.position())
    }
}
