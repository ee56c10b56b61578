/*
 * Holds RequestXfer metadata, and serialize produces a four-byte message number and no body.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message #156 Low */
data class RequestXferPacket(
    val messageName: String = "RequestXfer",
    val messageNumber: Int = 156,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(156)
        // Trimming at position 4 returns 9C 00 00 00 for 156 rather than the full 2048 bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
