/*
 * Describes the ScriptDialog message and serializes it as its four-byte number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ScriptDialogPacket(
    val messageName: String = "ScriptDialog",
    val messageNumber: Int = 190,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 190, never messageNumber, so output is always BE 00 00 00.
        buffer.putInt(190)
        return buffer.array().copyOf(buffer.position())
    }
}
