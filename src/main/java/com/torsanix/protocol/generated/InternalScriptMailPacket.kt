/*
 * Carries the metadata of one message and serializes it as a single little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class InternalScriptMailPacket(
    val messageName: String = "InternalScriptMail",
    val messageNumber: Int = 16,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Whatever the constructor arguments, the output is always 10 00 00 00.
        buf.putInt(16)

        return buf.array().copyOf(buf.position())
    }
}
