/*
 * Carries descriptive fields for one message, and serialize turns it into nothing more than its
 * four-byte little-endian message id.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AcceptCallingCardPacket(
    val messageName: String = "AcceptCallingCard",
    val messageNumber: Int = 302,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // The buffer is little-endian, so putInt writes the low byte first, and 302 becomes 2E 01
        // 00 00.
        val buf = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }
        // The message id is written as a fixed value, independent of messageNumber
        buf.putInt(302)
        return buf.array().copyOf(buf.position())
    }
}
