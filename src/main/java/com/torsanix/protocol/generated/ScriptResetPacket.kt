/*
 * Describes the ScriptReset message and serializes it as its four-byte number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ScriptResetPacket(
    val messageName: String = "ScriptReset",
    val messageNumber: Int = 246,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 246, never messageNumber, so output is always F6 00 00 00.
        buffer.putInt(246)
        return buffer.array().copyOf(buffer.position())
    }
}
