/*
 * Describes the ClassifiedGodDelete message, and serialize emits just its number, 47, ignoring
 * every constructor field.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated - ClassifiedGodDelete
data class ClassifiedGodDeletePacket(
    val messageName: String = "ClassifiedGodDelete",
    val messageNumber: Int = 47,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal is written instead of messageNumber, so a copy made with another number
        // still serializes as 47.
        buffer.putInt(47)
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
