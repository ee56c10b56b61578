/*
 * Holds fixed metadata for the UserReportInternal message, and serialize emits only its message
 * number as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UserReportInternalPacket(
    val messageName: String = "UserReportInternal",
    val messageNumber: Int = 21,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * The output is the same regardless of isZerocoded, always 15 00 00 00 for 21.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(21)
        return buffer.array().copyOf(buffer.position())
    }
}
