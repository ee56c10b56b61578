/*
 * Holds fixed metadata for the CrossedRegion message and serializes only its number as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class CrossedRegionPacket(
    val messageName: String = "CrossedRegion",
    val messageNumber: Int = 7,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // A small number still takes all four bytes: 7 is written as 07 00 00 00.
        buffer.putInt(7)
        return buffer.array().copyOf(buffer.position())
    }
}
