/*
 * Models the field-less DerezContainer message; serialize writes only its number, whatever
 * isZerocoded holds.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DerezContainer
 * Message number: 104
 * Frequency: Low
 *
 * Fields:
 * - none
 */
data class DerezContainerPacket(
    val messageName: String = "DerezContainer",
    val messageNumber: Int = 104,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 104 fits in one byte, so the little-endian output is 68 00 00 00.
        buffer.putInt(104)
        return buffer.array().copyOf(buffer.position())
    }
}
