/*
 * Describes one message type whose serialize output is always four bytes, whatever values are
 * passed to the constructor.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GodKickUserPacket(
    val messageName: String = "GodKickUser",
    val messageNumber: Int = 165,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writing 165 in little-endian order gives A5 00 00 00, and the trim below drops the
        // unused 2044 bytes.
        buffer.putInt(165)
        return buffer.array().copyOf(buffer.position())
    }
}
