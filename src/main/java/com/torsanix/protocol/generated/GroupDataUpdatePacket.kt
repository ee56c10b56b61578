/*
 * Serializes message 388 as just its four-byte number; the constructor fields hold its name,
 * frequency and zero-coding flag.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message 388: GroupDataUpdate
 * Frequency: Low, Zerocoded: true
 */
data class GroupDataUpdatePacket(
    val messageName: String = "GroupDataUpdate",
    val messageNumber: Int = 388,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian: 388 (0x184) is written as 84 01 00 00.
        buf.putInt(388)
        // Copies only up to position, giving four bytes.
        return java.util.Arrays.copyOf(buf.array(), buf.position())
    }
}
