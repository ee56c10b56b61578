/*
 * Describes one message with fixed defaults; serialize emits only its number as four little-endian
 * bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ParcelObjectOwnersRequestPacket(
    val messageName: String = "ParcelObjectOwnersRequest",
    val messageNumber: Int = 56,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(56)
        // Trimming to the position keeps the 4 written bytes: 56 gives 38 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
