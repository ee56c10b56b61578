/*
 * Holds KickUserAck metadata; serialize outputs just the four-byte message number, never
 * consulting the constructor fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class KickUserAckPacket(
    val messageName: String = "KickUserAck",
    val messageNumber: Int = 164,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 164 is written little-endian as A4 00 00 00, so the result is four bytes.
        buf.putInt(164)
        return buf.array().copyOf(buf.position())
    }
}
