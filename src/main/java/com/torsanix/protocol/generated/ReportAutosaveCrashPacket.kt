/*
 * Encodes a ReportAutosaveCrash message as a fixed 4-byte array; the class fields are metadata
 * that serialize does not consult.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ReportAutosaveCrash - Low Frequency
 * Packet #128
 */
data class ReportAutosaveCrashPacket(
    val messageName: String = "ReportAutosaveCrash",
    val messageNumber: Int = 128,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Message number (4 bytes)
        buffer.putInt(128)

        // Trimming to the position drops the unused buffer tail, leaving 80 00 00 00 for 128.
        return buffer.array().copyOf(buffer.position())
    }
}
