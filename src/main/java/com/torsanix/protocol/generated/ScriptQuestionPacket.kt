/*
 * Describes the ScriptQuestion message and serializes it as its four-byte number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ScriptQuestionPacket(
    val messageName: String = "ScriptQuestion",
    val messageNumber: Int = 188,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 188, never messageNumber, so output is always BC 00 00 00.
        buffer.putInt(188)
        return buffer.array().copyOf(buffer.position())
    }
}
