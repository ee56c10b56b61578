/*
 * Models the EconomyData message: serialize writes the message number into a scratch buffer and
 * returns only the bytes written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EconomyData Packet
 * Message Number: 25
 * Frequency: Low
 */
data class EconomyDataPacket(
    val messageName: String = "EconomyData",
    val messageNumber: Int = 25,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 25 is written, not the messageNumber property, so copies keep this output.
        buffer.putInt(25) // Message number
        return buffer.array().copyOf(buffer.position())
    }
}
