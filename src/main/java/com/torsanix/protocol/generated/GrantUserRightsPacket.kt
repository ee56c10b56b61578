/*
 * Holds this message's metadata and serializes it as four bytes that encode 320 as a little-endian
 * int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GrantUserRightsPacket(
    val messageName: String = "GrantUserRights",
    val messageNumber: Int = 320,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(320)
        // Only the bytes before position, 40 01 00 00 for 320, are copied into the returned array.
        return buffer.array().copyOf(buffer.position())
    }
}
