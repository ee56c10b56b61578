/*
 * Describes the OpenCircuit message, whose number is negative, and serializes it by writing that
 * literal -4 as a single little-endian four-byte integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated packet: OpenCircuit
 */
data class OpenCircuitPacket(
    val messageName: String = "OpenCircuit",
    val messageNumber: Int = -4,
    val frequency: String = "Fixed",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(-4)
        // The negative number is stored in two's complement, so trimming to position() returns the
        // four bytes FC FF FF FF.
        return buffer.array().copyOf(buffer.position())
    }
}
