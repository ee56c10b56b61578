/*
 * Bundles fixed message metadata; serialize turns the number 197 into four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ParcelPropertiesRequestByIDPacket(
    val messageName: String = "ParcelPropertiesRequestByID",
    val messageNumber: Int = 197,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(197)
        // copyOf up to the position drops the rest of the buffer, leaving C5 00 00 00 for 197.
        return buffer.array().copyOf(buffer.position())
    }
}
