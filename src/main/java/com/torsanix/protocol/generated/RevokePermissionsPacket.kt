/*
 * Describes the RevokePermissions message and serializes it as a 4-byte packet ID with no body
 * fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

/**
 * RevokePermissions packet
 */
data class RevokePermissionsPacket(
    val messageName: String = "RevokePermissions",
    val messageNumber: Int = 193,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

        buffer.putInt(193)  // Packet ID

        // Trims the 2048-byte buffer to its 4 written bytes, giving C1 00 00 00 for 193.
        return Arrays.copyOf(buffer.array(), buffer.position())
    }

}
