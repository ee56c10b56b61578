/*
 * Serializing always yields the same four bytes, and each call allocates a fresh 2048-byte buffer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GrantGodlikePowersPacket(
    val messageName: String = "GrantGodlikePowers",
    val messageNumber: Int = 258,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // With little-endian order, 258 is written as 02 01 00 00 and position becomes 4.
        buffer.putInt(258)
        return buffer.array().copyOf(buffer.position())
    }
}
