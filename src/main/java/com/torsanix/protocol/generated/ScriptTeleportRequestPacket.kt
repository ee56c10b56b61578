/*
 * Carries the metadata of a single message type, and serialize emits nothing but that type's fixed
 * number as a little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated Packet: ScriptTeleportRequest
 */
data class ScriptTeleportRequestPacket(
    val messageName: String = "ScriptTeleportRequest",
    val messageNumber: Int = 195,
    
    val frequency: String = "Low",
    
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 195 fits in one byte, so the output is C3 00 00 00 after little-endian ordering.
        buffer.putInt(195)
        // Only the bytes before the buffer position are returned, leaving the unused capacity
        // behind.
        return buffer.array().copyOf(buffer.position())
    }
}
