/*
 * Models the GroupTitleUpdate message and serializes it as only its 4-byte message number, with no
 * properties written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 消息：GroupTitleUpdate
 * 消息编号：377
 * 频率：Low
 * 零编码：false
 */
data class GroupTitleUpdatePacket(
    val messageName: String = "GroupTitleUpdate",
    val messageNumber: Int = 377,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,

) {
    /** 序列化为字节数组 */
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(377)
        // position is 4 after one putInt, so the copy holds exactly the bytes 0x79 0x01 0x00 0x00.
        return buf.array().copyOf(buf.position())
    }
}
