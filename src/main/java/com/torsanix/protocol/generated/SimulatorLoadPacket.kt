/*
 * Describes the SimulatorLoad message; serialize yields a fixed four-byte header regardless of the
 * data class's fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SimulatorLoad message
 */
data class SimulatorLoadPacket(
    val messageName: String = "SimulatorLoad",
    val messageNumber: Int = 12,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header: 4-byte message number
        buffer.putInt(12)
        // Copying up to position drops the unused tail of the 2048-byte buffer, leaving exactly
        // four bytes.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
