/*
 * Carries constant metadata for a protocol message and serializes only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * UpdateSimulator - Message #17 (0x11), Frequency: Low
 */
data class UpdateSimulatorPacket(
    val messageName: String = "UpdateSimulator",
    val messageNumber: Int = 17,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false

) {
    /**
     * Serialize this packet to a byte array
     */
    fun serialize(): ByteArray {
        // The byte order is set before the put, since a ByteBuffer starts out big-endian.
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

            buffer.putInt(17)

        return buffer.array().copyOf(buffer.position())
    }
}
