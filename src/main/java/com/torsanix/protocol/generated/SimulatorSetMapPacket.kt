/*
 * Holds the SimulatorSetMap message's descriptors, and encodes the message as only its
 * little-endian message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class SimulatorSetMapPacket(
    val messageName: String = "SimulatorSetMap",
    val messageNumber: Int = 6,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(6)
        // Trims the 2048-byte buffer to the four bytes written, giving 06 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
