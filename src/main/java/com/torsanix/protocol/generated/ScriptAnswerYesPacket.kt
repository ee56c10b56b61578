/*
 * Holds one message's name, number, frequency and zerocoding flag; serialize emits only the
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ScriptAnswerYesPacket(
    val messageName: String = "ScriptAnswerYes",
    val messageNumber: Int = 132,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Write message number
        buffer.putInt(132)
        // Copying up to the position drops the unused buffer space, so 132 in little-endian
        // becomes 84 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
