/*
 * Holds ObjectAttach message fields and turns the message into bytes containing only its packet
 * ID; serialize reads none of the constructor fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated message packet.
 */
data class ObjectAttachPacket(
    val messageName: String = "ObjectAttach",
    val messageNumber: Int = 112,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Packet ID
        buffer.putInt(112)

        // Trims the buffer to the four bytes written, so ID 112 yields 70 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
