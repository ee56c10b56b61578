/*
 * Models the GroupRoleUpdate message and serializes it as only its 4-byte message number, with no
 * properties written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 消息：GroupRoleUpdate
 * 消息编号：378
 * 频率：Low
 * 零编码：false
 */
data class GroupRoleUpdatePacket(
    val messageName: String = "GroupRoleUpdate",
    val messageNumber: Int = 378,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,

) {
    /** 序列化为字节数组 */
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 378 (0x17A) becomes 0x7A 0x01 0x00 0x00.
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(378)
        return buf.array().copyOf(buf.position())
    }
}
