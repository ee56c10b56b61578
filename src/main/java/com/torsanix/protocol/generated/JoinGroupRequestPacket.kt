/*
 * Holds JoinGroupRequest metadata; isZerocoded defaults to true here, yet serialize ignores it and
 * writes only the number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class JoinGroupRequestPacket(
    val messageName: String = "JoinGroupRequest",
    val messageNumber: Int = 343,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 343 is written little-endian as 57 01 00 00; the rest of the 2048 bytes is dropped.
        buf.putInt(343)
        return buf.array().copyOf(buf.position())
    }
}
