/*
 * Carries a message's descriptive fields and turns it into a four-byte little-endian payload
 * holding its number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DataServerLogoutPacket(
    val messageName: String = "DataServerLogout",
    val messageNumber: Int = 0xFB,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The low byte comes first, so serialize() always returns FB 00 00 00, four bytes long.
        buffer.putInt(0xFB)
        return buffer.array().copyOf(buffer.position())
    }
}
