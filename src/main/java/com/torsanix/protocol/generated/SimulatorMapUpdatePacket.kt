/*
 * Describes the SimulatorMapUpdate message; serialize returns a fresh four-byte array holding 5 in
 * little-endian order.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SimulatorMapUpdate message
 */
data class SimulatorMapUpdatePacket(
    val messageName: String = "SimulatorMapUpdate",
    val messageNumber: Int = 5,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    /**
     * The written value is the literal 5, not messageNumber, so a copy with another messageNumber
     * encodes to the same bytes.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header: 4-byte message number
        buffer.putInt(5)
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
