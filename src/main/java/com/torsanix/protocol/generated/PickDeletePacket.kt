/*
 * Holds the PickDelete message metadata and serializes it to only the message number, encoded as a
 * four-byte little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class PickDeletePacket(
    val messageName: String = "PickDelete",
    val messageNumber: Int = 186,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(186) // message number
        // After one putInt the position is 4, so the copy returns BA 00 00 00 for 186.
        return buf.array().copyOf(buf.position())
    }
}
