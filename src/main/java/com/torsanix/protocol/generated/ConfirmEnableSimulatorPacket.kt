/*
 * Holds ConfirmEnableSimulator message metadata, and serialize encodes just the number, so copies
 * with other property values serialize identically.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ConfirmEnableSimulatorPacket(
    val messageName: String = "ConfirmEnableSimulator",
    val messageNumber: Int = 8,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(8)
        // Only the four bytes 08 00 00 00 from putInt(8) survive the copy.
        return buffer.array().copyOf(buffer.position())
    }
}
