/*
 * Holds fixed metadata for the UpdateUserInfo message, and serialize emits only its message number
 * as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UpdateUserInfoPacket(
    val messageName: String = "UpdateUserInfo",
    val messageNumber: Int = 401,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(401)
        // The result is trimmed to position() so only written bytes remain: 401 becomes 91 01 00
        // 00.
        return buffer.array().copyOf(buffer.position())
    }
}
