/*
 * Describes the RequestGodlikePowers message and encodes it as only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RequestGodlikePowers packet (fixed size).
 */
data class RequestGodlikePowersPacket(
    val messageName: String = "RequestGodlikePowers",
    val messageNumber: Int = 257,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * Serialize this packet to a ByteArray.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 257, not messageNumber, as little-endian bytes 01 01 00 00.
        buffer.putInt(257)
        // Trimming to position returns just these four bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
