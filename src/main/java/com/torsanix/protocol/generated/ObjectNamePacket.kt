/*
 * Describes the ObjectName message; serialize emits only its number, 107, as four little-endian
 * bytes, and reads neither isZerocoded nor frequency.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectName packet (Low, #107)
 */
data class ObjectNamePacket(
    val messageName: String = "ObjectName",
    val messageNumber: Int = 0x6b,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 107 rather than the messageNumber field, so a copy made with another
        // number still emits 6B 00 00 00.
        buffer.putInt(107)
        return buffer.array().copyOf(buffer.position())
    }
}
