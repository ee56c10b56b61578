/*
 * Holds the SimulatorShutdownRequest descriptors; serialize emits only the message number and no
 * other payload.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class SimulatorShutdownRequestPacket(
    val messageName: String = "SimulatorShutdownRequest",
    val messageNumber: Int = 13,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 13, not the messageNumber property, as bytes 0D 00 00 00.
        buf.putInt(13)
        return buf.array().copyOf(buf.position())
    }
}
