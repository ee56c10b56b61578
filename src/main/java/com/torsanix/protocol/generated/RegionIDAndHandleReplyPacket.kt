/*
 * Carries fixed metadata for one message and serializes it to just its four-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class RegionIDAndHandleReplyPacket(
    val messageName: String = "RegionIDAndHandleReply",
    val messageNumber: Int = 310,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(310)
        // Only the written bytes are kept, so 310 little-endian yields 36 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
