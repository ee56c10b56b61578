/*
 * Serializes a ParcelDeedToGroup message to only its four-byte little-endian number, 207, ignoring
 * every property.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelDeedToGroup - ParcelDeedToGroup
 * Frequency: Low, Zerocoded: No
 */
data class ParcelDeedToGroupPacket(
    val messageName: String = "ParcelDeedToGroup",
    val messageNumber: Int = 207,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(207)
        
        // position() is 4 after putInt, so the result is CF 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
