/*
 * Defines one message's fixed attributes and turns it into a four-byte little-endian number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelGodMarkAsContent
 * Message #227, Frequency: Low, ZeroCoded: false
 */
data class ParcelGodMarkAsContentPacket(
    val messageName: String = "ParcelGodMarkAsContent",
    val messageNumber: Int = 227,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Uses the literal 227 even when messageNumber is overridden, yielding E3 00 00 00.
        buffer.putInt(227)

        return buffer.array().copyOf(buffer.position())
    }
}
