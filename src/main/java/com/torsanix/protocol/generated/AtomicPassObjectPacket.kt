/*
 * Describes the high-frequency AtomicPassObject message; serialize emits only its message number,
 * in four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #28 | Frequency: High | Zerocoded: No
 */
data class AtomicPassObjectPacket(
    val messageName: String = "AtomicPassObject",
    val messageNumber: Int = 28,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(28)
        // Writing 28 gives 1C 00 00 00, and copying up to position returns exactly those bytes.
        return buf.array().copyOf(buf.position())
    }
}
