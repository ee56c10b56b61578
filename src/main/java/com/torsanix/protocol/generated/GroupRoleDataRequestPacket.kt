/*
 * Models the GroupRoleDataRequest message and serializes it as just its 4-byte message number,
 * with no properties written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 消息：GroupRoleDataRequest
 * 消息编号：371
 * 频率：Low
 * 零编码：false
 */
data class GroupRoleDataRequestPacket(
    val messageName: String = "GroupRoleDataRequest",
    val messageNumber: Int = 371,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,

) {
    /** 序列化为字节数组 */
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal 371, not messageNumber, as little-endian bytes 0x73 0x01 0x00 0x00.
        buf.putInt(371)
        return buf.array().copyOf(buf.position())
    }
}
