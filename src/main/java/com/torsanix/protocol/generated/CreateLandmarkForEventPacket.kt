/*
 * Holds fixed metadata for the CreateLandmarkForEvent message and encodes just its number as a
 * four-byte little-endian payload.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class CreateLandmarkForEventPacket(
    val messageName: String = "CreateLandmarkForEvent",
    val messageNumber: Int = 306,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first: 306 is written as 32 01 00 00.
        buffer.putInt(306)
        return buffer.array().copyOf(buffer.position())
    }
}
