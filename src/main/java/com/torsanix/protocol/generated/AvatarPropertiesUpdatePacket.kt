/*
 * Flags one message as zerocoded, though serialize itself writes only the plain number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarPropertiesUpdatePacket(
    val messageName: String = "AvatarPropertiesUpdate",
    val messageNumber: Int = 174,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        // The 2048-byte buffer is little-endian, so 174 is written as AE 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Only the message number is written
        buffer.putInt(174)
        return buffer.array().copyOf(buffer.position())
    }
}
