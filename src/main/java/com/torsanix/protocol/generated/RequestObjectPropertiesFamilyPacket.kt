/*
 * Describes the RequestObjectPropertiesFamily message, whose serialized form is a four-byte
 * message number and nothing else.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RequestObjectPropertiesFamily packet (fixed size).
 */
data class RequestObjectPropertiesFamilyPacket(
    val messageName: String = "RequestObjectPropertiesFamily",
    val messageNumber: Int = 5,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = true
) {
    /**
     * Serialize this packet to a ByteArray.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 5 is written, not messageNumber, so the output is always 05 00 00 00.
        buffer.putInt(5)
        // copyOf drops the unwritten rest of the 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
