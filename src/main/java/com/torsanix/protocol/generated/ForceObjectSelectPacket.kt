/*
 * Describes ForceObjectSelect metadata; serialize ignores every property and returns the fixed
 * 4-byte ID.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ForceObjectSelectPacket(
    val messageName: String = "ForceObjectSelect",
    val messageNumber: Int = 205,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Header (Packet ID)
        buffer.putInt(205)
        
        // copyOf(position()) cuts the 2048-byte buffer to the 4 written bytes: CD 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
