/*
 * Carries the AssetUploadComplete metadata; serialize returns just the message number, as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Message #334 | Frequency: Low | Zerocoded: No
 */
data class AssetUploadCompletePacket(
    val messageName: String = "AssetUploadComplete",
    val messageNumber: Int = 334,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(334)
        // 334 is written as 4E 01 00 00, and copyOf(position) keeps only those four bytes of the
        // 2048 allocated.
        return buf.array().copyOf(buf.position())
    }
}
