/*
 * Describes the ScriptMailRegistration message and serializes it as its four-byte number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ScriptMailRegistrationPacket(
    val messageName: String = "ScriptMailRegistration",
    val messageNumber: Int = 418,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 418 is 0x1A2, so little-endian order yields A2 01 00 00; messageNumber is never read.
        buffer.putInt(418)
        return buffer.array().copyOf(buffer.position())
    }
}
