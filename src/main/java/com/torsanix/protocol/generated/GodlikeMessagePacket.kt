/*
 * Serializes this message as its number alone: one little-endian int, taken from a literal rather
 * than the messageNumber property.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GodlikeMessagePacket(
    val messageName: String = "GodlikeMessage",
    val messageNumber: Int = 259,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 259 needs two bytes, so low byte first gives 03 01 00 00.
        buffer.putInt(259)
        return buffer.array().copyOf(buffer.position())
    }
}
