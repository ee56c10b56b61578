/*
 * Models the GroupRoleMembersReply message and serializes it as only its 4-byte message number,
 * with no properties written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 消息：GroupRoleMembersReply
 * 消息编号：374
 * 频率：Low
 * 零编码：false
 */
data class GroupRoleMembersReplyPacket(
    val messageName: String = "GroupRoleMembersReply",
    val messageNumber: Int = 374,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,

) {
    /** 序列化为字节数组 */
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(374)
        // Copies only the written bytes, so callers get 4 bytes rather than the whole 2048-byte
        // buffer.
        return buf.array().copyOf(buf.position())
    }
}
