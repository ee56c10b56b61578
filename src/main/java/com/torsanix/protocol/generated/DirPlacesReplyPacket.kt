/*
 * Holds a packet's name, number, frequency and zerocoding flag, and serialize emits only its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirPlacesReplyPacket(
    val messageName: String = "DirPlacesReply",
    val messageNumber: Int = 0x23,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x23)
        // Copying up to the position returns four bytes, 23 00 00 00, low byte first.
        return buffer.array().copyOf(buffer.position())
    }
}
