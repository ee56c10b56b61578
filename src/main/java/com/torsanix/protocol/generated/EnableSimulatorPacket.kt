/*
 * Describes the EnableSimulator message and serializes it as nothing more than its message number
 * in four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class EnableSimulatorPacket(
    val messageName: String = "EnableSimulator",
    val messageNumber: Int = 151,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 151 fits in one byte, so the output is 97 00 00 00.
        buffer.putInt(151)

                return buffer.array().copyOf(buffer.position())
    }
}
