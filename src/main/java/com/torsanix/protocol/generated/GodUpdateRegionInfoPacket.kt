/*
 * The zerocoded flag and the other properties are carried as metadata only, and serialize never
 * reads them.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GodUpdateRegionInfoPacket(
    val messageName: String = "GodUpdateRegionInfo",
    val messageNumber: Int = 143,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(143)
        // Trimming to position gives four bytes: 143 in little-endian order is 8F 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
