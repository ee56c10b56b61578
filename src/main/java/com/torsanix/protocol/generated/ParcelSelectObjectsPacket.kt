/*
 * Holds the ParcelSelectObjects message metadata and turns it into bytes, writing only the message
 * number as a little-endian four-byte integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ParcelSelectObjectsPacket(
    val messageName: String = "ParcelSelectObjects",
    val messageNumber: Int = 202,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(202) // message number
        // The result is trimmed to the bytes written, so 202 gives exactly CA 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
