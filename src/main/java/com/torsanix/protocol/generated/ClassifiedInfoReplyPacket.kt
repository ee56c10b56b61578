/*
 * Describes the ClassifiedInfoReply message and serializes it as its 4-byte message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated - ClassifiedInfoReply
data class ClassifiedInfoReplyPacket(
    val messageName: String = "ClassifiedInfoReply",
    val messageNumber: Int = 44,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(44)
        // Copying up to position trims the 2048-byte buffer to the 4 bytes written, so the output
        // length is always 4.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
