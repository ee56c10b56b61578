/*
 * Holds fixed metadata for the UserInfoRequest message, and serialize emits only its message
 * number as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UserInfoRequestPacket(
    val messageName: String = "UserInfoRequest",
    val messageNumber: Int = 399,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(399)
        // Only the four written bytes are returned: 399 is 0x18F, giving 8F 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
