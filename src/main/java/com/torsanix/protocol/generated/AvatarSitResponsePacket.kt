/*
 * Describes a high-frequency message and serializes it as its bare number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarSitResponsePacket(
    val messageName: String = "AvatarSitResponse",
    val messageNumber: Int = 21,
    val frequency: String = "High",
    val isZerocoded: Boolean = true
) {
    /**
     * Writes the literal 21 rather than messageNumber, so changing that field leaves the output
     * unchanged.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Only the message number is written
        buffer.putInt(21)
        return buffer.array().copyOf(buffer.position())
    }
}
