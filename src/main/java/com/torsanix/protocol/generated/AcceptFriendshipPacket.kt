/*
 * Models a message as a data class of descriptive fields, and serializes it to just its message id
 * as a four-byte little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AcceptFriendshipPacket(
    val messageName: String = "AcceptFriendship",
    val messageNumber: Int = 297,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }
        // The message id is written as a fixed value, independent of messageNumber
        buf.putInt(297)
        // position() is 4 after one putInt, so the copy drops the unused tail and 297 yields 29 01
        // 00 00.
        return buf.array().copyOf(buf.position())
    }
}
