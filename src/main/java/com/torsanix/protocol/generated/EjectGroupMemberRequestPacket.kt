/*
 * Describes the EjectGroupMemberRequest message and turns it into a four-byte payload that holds
 * only its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class EjectGroupMemberRequestPacket(
    val messageName: String = "EjectGroupMemberRequest",
    val messageNumber: Int = 345,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 345 is written little-endian as bytes 59 01 00 00.
        buffer.putInt(345)

                return buffer.array().copyOf(buffer.position())
    }
}
