/*
 * Describes the ObjectPermissions message; serialize yields a four-byte little-endian array
 * holding its message number, 105, and nothing else.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectPermissions packet (Low, #105)
 */
data class ObjectPermissionsPacket(
    val messageName: String = "ObjectPermissions",
    val messageNumber: Int = 0x69,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Each call allocates a fresh 2048-byte buffer, so calls share no state, and the position
        // of 4 after this write sets the output length.
        buffer.putInt(105)
        return buffer.array().copyOf(buffer.position())
    }
}
