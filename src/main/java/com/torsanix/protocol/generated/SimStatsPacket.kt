/*
 * Pairs one message's fixed descriptive fields with a serializer emitting just its number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SimStats packet structure
 */
data class SimStatsPacket(
    val messageName: String = "SimStats",
    val messageNumber: Int = 140,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number
        buffer.putInt(140)
        
        // position() is four after putInt, so the copy holds 140 (0x8C) as 8C 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
