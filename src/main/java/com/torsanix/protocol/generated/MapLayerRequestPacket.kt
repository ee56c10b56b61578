/*
 * Describes the MapLayerRequest message, number 405, whose serialize returns just that number as
 * four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer

data class MapLayerRequestPacket(
    val messageName: String = "MapLayerRequest",
    val messageNumber: Int = 0x00000195,  // 405
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(0x00000195)  // 405
        // The result is a copy, so the returned array never shares the buffer's storage.
        return buffer.array().copyOf(buffer.position())
    }
}
