/*
 * Models the field-less DenyTrustedCircuit message, whose encoding is just its number in four
 * bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DenyTrustedCircuit
 * Message number: 393
 * Frequency: Low
 *
 * Fields:
 * - none
 */
data class DenyTrustedCircuitPacket(
    val messageName: String = "DenyTrustedCircuit",
    val messageNumber: Int = 393,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order turns 393 into 89 01 00 00; the default properties are not written.
        buffer.putInt(393)
        return buffer.array().copyOf(buffer.position())
    }
}
