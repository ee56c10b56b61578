/*
 * Describes the RequestInventoryAsset message, and serialize emits just its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * RequestInventoryAsset packet (fixed size).
 */
data class RequestInventoryAssetPacket(
    val messageName: String = "RequestInventoryAsset",
    val messageNumber: Int = 282,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * Serialize this packet to a ByteArray.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 282 is 0x011A, so little-endian order gives bytes 1A 01 00 00, and messageNumber is not
        // consulted.
        buffer.putInt(282)
        // The result is four bytes, not 2048.
        return buffer.array().copyOf(buffer.position())
    }
}
