/*
 * Holds the PickGodDelete message metadata and serializes it to only the message number, written
 * as a four-byte little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class PickGodDeletePacket(
    val messageName: String = "PickGodDelete",
    val messageNumber: Int = 187,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(187) // message number
        // After one putInt the position is 4, so the copy returns BB 00 00 00 for 187.
        return buf.array().copyOf(buf.position())
    }
}
