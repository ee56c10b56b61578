/*
 * Describes SimulatorViewerTimeMessage and serializes it to a four-byte little-endian message
 * number; the other properties are never encoded.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class SimulatorViewerTimeMessagePacket(
    val messageName: String = "SimulatorViewerTimeMessage",
    val messageNumber: Int = 150,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(150)
        // Copies only up to position, so the result is 96 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
