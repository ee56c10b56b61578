/*
 * Describes one message whose zerocoding flag defaults to true, and serialize outputs only its
 * four-byte little-endian message id.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ActivateGroupPacket(
    val messageName: String = "ActivateGroup",
    val messageNumber: Int = 368,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * The output does not depend on isZerocoded or any other field: the same four bytes are always
     * produced.
     */
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }
        // The message id is written as a fixed value, independent of messageNumber
        buf.putInt(368)
        // Copies the four written bytes out of the 2048-byte array, so 368 yields 70 01 00 00.
        return buf.array().copyOf(buf.position())
    }
}
