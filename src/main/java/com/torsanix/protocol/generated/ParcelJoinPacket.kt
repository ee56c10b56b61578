/*
 * Holds the ParcelJoin message's metadata and serializes only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated packets for message ParcelJoin
data class ParcelJoinPacket(
    val messageName: String = "ParcelJoin",
    val messageNumber: Int = 210,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Little-endian order makes 210 (0xD2) come out as D2 00 00 00, so the result is always
        // four bytes.
        buffer.putInt(210)

        return buffer.array().copyOf(buffer.position())
    }
}
