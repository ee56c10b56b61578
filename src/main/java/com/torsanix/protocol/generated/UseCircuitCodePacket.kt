/*
 * Holds fixed metadata for the UseCircuitCode message, and serialize emits only its message number
 * as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UseCircuitCodePacket(
    val messageName: String = "UseCircuitCode",
    val messageNumber: Int = 3,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(3)
        // copyOf(position()) drops the unused buffer tail, so the output is always 4 bytes: 03 00
        // 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
