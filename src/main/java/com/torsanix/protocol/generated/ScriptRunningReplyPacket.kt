/*
 * Describes the ScriptRunningReply message and serializes it as its four-byte number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ScriptRunningReplyPacket(
    val messageName: String = "ScriptRunningReply",
    val messageNumber: Int = 244,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(244)
        // Copying up to position keeps only the four written bytes, not the whole 2048-byte
        // buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
