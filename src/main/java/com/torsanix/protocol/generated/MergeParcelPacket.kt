/*
 * Holds a merge parcel message's fixed metadata and builds its four-byte wire form from the
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class MergeParcelPacket(
    val messageName: String = "MergeParcel",
    val messageNumber: Int = 223,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes 223 (0xDF) little-endian, producing DF 00 00 00.
        buffer.putInt(223)
        // Copies up to position, so the result is four bytes, not 2048.
        return buffer.array().copyOf(buffer.position())
    }
}
