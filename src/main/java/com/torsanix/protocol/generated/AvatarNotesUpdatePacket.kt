/*
 * Default metadata for one message type, serialized as its number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarNotesUpdatePacket(
    val messageName: String = "AvatarNotesUpdate",
    val messageNumber: Int = 177,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * Each call allocates a fresh 2048-byte buffer, writes 4 bytes and returns a copy of just
     * those.
     */
    fun serialize(): ByteArray = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN).apply {
        putInt(177)
    }.let { it.array().copyOf(it.position()) }
}
