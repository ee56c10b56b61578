/*
 * Holds one message's name, number, frequency and zerocoding flag; serialize emits only the
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ScriptDataRequestPacket(
    val messageName: String = "ScriptDataRequest",
    val messageNumber: Int = 337,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Write message number
        buffer.putInt(337)
        // Copying up to the position returns just four bytes, so 337 in little-endian becomes 51
        // 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
