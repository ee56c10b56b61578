/*
 * Holds KickUser metadata; serialize outputs only a fixed four-byte number, independent of every
 * constructor field.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class KickUserPacket(
    val messageName: String = "KickUser",
    val messageNumber: Int = 163,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 163 is written little-endian as A3 00 00 00; copyOf trims to position 4.
        buf.putInt(163)
        return buf.array().copyOf(buf.position())
    }
}
