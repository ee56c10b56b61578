/*
 * Describes a land modification message whose serialize result is just its four-byte message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ModifyLandPacket(
    val messageName: String = "ModifyLand",
    val messageNumber: Int = 124,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes 124 (0x7C) as the four bytes 7C 00 00 00.
        buffer.putInt(124)
        // Returns only the written prefix of the oversized backing array.
        return buffer.array().copyOf(buffer.position())
    }
}
