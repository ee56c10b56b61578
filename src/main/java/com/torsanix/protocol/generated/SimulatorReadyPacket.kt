/*
 * Describes the SimulatorReady message, the one here with isZerocoded true; serialize still writes
 * the plain four-byte header without applying any encoding.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SimulatorReady message
 */
data class SimulatorReadyPacket(
    val messageName: String = "SimulatorReady",
    val messageNumber: Int = 9,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header: 4-byte message number
        buffer.putInt(9)
        // With the literal 9 the returned array is 09 00 00 00.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
