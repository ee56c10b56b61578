/*
 * Describes the ClassifiedInfoUpdate message and serializes it as its number, 45, with nothing
 * else.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated - ClassifiedInfoUpdate
data class ClassifiedInfoUpdatePacket(
    val messageName: String = "ClassifiedInfoUpdate",
    val messageNumber: Int = 45,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order makes 45 come out as 2D 00 00 00, with the low byte first.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(45)
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
