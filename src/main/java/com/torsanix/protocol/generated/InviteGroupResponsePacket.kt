/*
 * Bundles this message's name, number, frequency and zerocoding flag with a four-byte serializer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class InviteGroupResponsePacket(
    val messageName: String = "InviteGroupResponse",
    val messageNumber: Int = 350,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(350)

        // Only the first four of the 2048 allocated bytes are returned, here 5E 01 00 00 for 350.
        return buf.array().copyOf(buf.position())
    }
}
