/*
 * Holds one message's name, number, frequency and zerocoding flag, and turns it into bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class InitiateDownloadPacket(
    val messageName: String = "InitiateDownload",
    val messageNumber: Int = 403,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(403)

        // Trimming to the write position leaves four bytes, and 403 little-endian gives 93 01 00
        // 00.
        return buf.array().copyOf(buf.position())
    }
}
