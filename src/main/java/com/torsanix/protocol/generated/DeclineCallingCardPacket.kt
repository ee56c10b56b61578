/*
 * Models the field-less DeclineCallingCard message; serialize emits only its number, so all
 * instances encode identically.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DeclineCallingCard
 * Message number: 303
 * Frequency: Low
 *
 * Fields:
 * - none
 */
data class DeclineCallingCardPacket(
    val messageName: String = "DeclineCallingCard",
    val messageNumber: Int = 303,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(303)
        // One putInt leaves the position at 4, so only four of the 2048 allocated bytes are
        // returned.
        return buffer.array().copyOf(buffer.position())
    }
}
