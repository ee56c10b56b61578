/*
 * Carries fixed metadata for CreateTrustedCircuit; serialize writes only the message number, four
 * bytes little-endian, into a trimmed array.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class CreateTrustedCircuitPacket(
    val messageName: String = "CreateTrustedCircuit",
    val messageNumber: Int = 392,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(392)
        // Cutting at position drops the unused buffer tail; 392 becomes 88 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
