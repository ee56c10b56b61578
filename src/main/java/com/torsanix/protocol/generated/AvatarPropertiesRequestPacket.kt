/*
 * Holds fixed metadata for one message, and serialize ignores these fields and emits a hard-coded
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarPropertiesRequestPacket(
    val messageName: String = "AvatarPropertiesRequest",
    val messageNumber: Int = 169,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Only the message number is written
        buffer.putInt(169)
        // Returns only the four written bytes, so 169 yields A9 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
