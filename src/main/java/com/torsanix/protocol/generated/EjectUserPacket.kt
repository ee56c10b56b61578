/*
 * Describes the EjectUser message, whose serialized form is just its message number as a four-byte
 * little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class EjectUserPacket(
    val messageName: String = "EjectUser",
    val messageNumber: Int = 167,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(167)

                // Trimming to position() returns exactly the four written bytes, A7 00 00 00.
                return buffer.array().copyOf(buffer.position())
    }
}
