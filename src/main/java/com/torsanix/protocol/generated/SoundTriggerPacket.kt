/*
 * Holds the SoundTrigger message's descriptors and encodes only its message number as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class SoundTriggerPacket(
    val messageName: String = "SoundTrigger",
    val messageNumber: Int = 29,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first, giving 1D 00 00 00.
        buf.putInt(29)
        return buf.array().copyOf(buf.position())
    }
}
