/*
 * Describes the SimulatorPresentAtLocation message; frequency and isZerocoded are carried as
 * metadata only, and serialize emits just a four-byte header.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SimulatorPresentAtLocation message
 */
data class SimulatorPresentAtLocationPacket(
    val messageName: String = "SimulatorPresentAtLocation",
    val messageNumber: Int = 11,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    /**
     * Each call allocates its own buffer, so calls share no state; the result is 0B 00 00 00.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header: 4-byte message number
        buffer.putInt(11)
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
