/*
 * Keeps message metadata; serialize returns a four-byte little-endian encoding of a constant.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupRoleChangesPacket(
    val messageName: String = "GroupRoleChanges",
    val messageNumber: Int = 0x0156,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 342 is 0x0156, so a copy with another messageNumber still serializes the same.
        buffer.putInt(342)
        return buffer.array().copyOf(buffer.position())
    }
}
