/*
 * Keeps the descriptive fields of one message and writes its number out as bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class InviteGroupRequestPacket(
    val messageName: String = "InviteGroupRequest",
    val messageNumber: Int = 349,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first, so 349 is written as 5D 01 00 00.
        buf.putInt(349)

        return buf.array().copyOf(buf.position())
    }
}
