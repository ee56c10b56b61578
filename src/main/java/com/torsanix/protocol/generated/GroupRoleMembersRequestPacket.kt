/*
 * Models the GroupRoleMembersRequest message and serializes it as only its 4-byte message number,
 * with no properties written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 消息：GroupRoleMembersRequest
 * 消息编号：373
 * 频率：Low
 * 零编码：false
 */
data class GroupRoleMembersRequestPacket(
    val messageName: String = "GroupRoleMembersRequest",
    val messageNumber: Int = 373,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,

) {
    /** 序列化为字节数组 */
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 373 is written, not messageNumber, so editing that property leaves the
        // output 0x75 0x01 0x00 0x00.
        buf.putInt(373)
        return buf.array().copyOf(buf.position())
    }
}
