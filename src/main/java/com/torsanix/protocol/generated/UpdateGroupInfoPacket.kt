/*
 * Holds fixed metadata for zerocoded message 341; serialize returns only that number as a
 * four-byte little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Message number: 341
// Frequency: Low
data class UpdateGroupInfoPacket(
    val messageName: String = "UpdateGroupInfo",
    val messageNumber: Int = 341,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // messageNumber is never read here, so changing it still leaves the output 55 01 00 00.
        buffer.putInt(0x00155)
        return buffer.array().copyOf(buffer.position())
    }
}
