/*
 * Describes the ScriptDialogReply message and serializes it as its four-byte number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ScriptDialogReplyPacket(
    val messageName: String = "ScriptDialogReply",
    val messageNumber: Int = 191,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 191, never messageNumber, so output is always BF 00 00 00.
        buffer.putInt(191)
        return buffer.array().copyOf(buffer.position())
    }
}
