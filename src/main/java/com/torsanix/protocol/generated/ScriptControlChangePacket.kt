/*
 * Holds one message's name, number, frequency and zerocoding flag; serialize emits only the
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ScriptControlChangePacket(
    val messageName: String = "ScriptControlChange",
    val messageNumber: Int = 189,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Write message number
        buffer.putInt(189)
        // Copying up to the position returns just four bytes, so 189 in little-endian becomes BD
        // 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
