/*
 * Describes the ClassifiedInfoRequest message, the only one here flagged as zerocoded, and
 * serializes only its number, 43.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated - ClassifiedInfoRequest
data class ClassifiedInfoRequestPacket(
    val messageName: String = "ClassifiedInfoRequest",
    val messageNumber: Int = 43,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // isZerocoded is not consulted, so the bytes 2B 00 00 00 are returned without any
        // encoding.
        buffer.putInt(43)
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
