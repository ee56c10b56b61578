/*
 * Serializes message 359 as just its four-byte number; the constructor fields hold its name,
 * frequency and zero-coding flag.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message 359: GroupActiveProposalsRequest
 * Frequency: Low, Zerocoded: false
 */
data class GroupActiveProposalsRequestPacket(
    val messageName: String = "GroupActiveProposalsRequest",
    val messageNumber: Int = 359,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian, so 359 (0x167) is written as bytes 67 01 00 00.
        buf.putInt(359)
        // Copies only up to position, giving four bytes.
        return java.util.Arrays.copyOf(buf.array(), buf.position())
    }
}
