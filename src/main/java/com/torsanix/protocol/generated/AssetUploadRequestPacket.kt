/*
 * Holds the AssetUploadRequest metadata; serialize outputs only its message number, as four bytes
 * in little-endian order.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #333 | Frequency: Low | Zerocoded: No
 */
data class AssetUploadRequestPacket(
    val messageName: String = "AssetUploadRequest",
    val messageNumber: Int = 333,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 333 is written here, not the messageNumber property, which gives the bytes
        // 4D 01 00 00.
        buf.putInt(333)
        return buf.array().copyOf(buf.position())
    }
}
