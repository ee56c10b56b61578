/*
 * Turns a message into a four-byte array holding only its number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RemoveMuteListEntry
 * Message #264
 * Frequency: Low
 */
data class RemoveMuteListEntryPacket(
    val messageName: String = "RemoveMuteListEntry",
    val messageNumber: Int = 264,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(264)
        // The array is trimmed to position 4, so 264 comes out as the bytes 08 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
