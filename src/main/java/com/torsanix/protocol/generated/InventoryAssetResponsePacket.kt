/*
 * Describes one message and encodes it as its message number in four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class InventoryAssetResponsePacket(
    val messageName: String = "InventoryAssetResponse",
    val messageNumber: Int = 283,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(283)

        // Copying only up to position drops the unused buffer tail, so 283 yields 1B 01 00 00.
        return buf.array().copyOf(buf.position())
    }
}
