/*
 * Holds one message's descriptive fields; serialize ignores them and returns the fixed number as
 * bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class FeatureDisabledPacket(
    val messageName: String = "FeatureDisabled",
    val messageNumber: Int = 19,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(19)
        // Trims the 2048-byte buffer to the 4 written bytes: 13 00 00 00.
        return buffer.array().sliceArray(0 until buffer.position())
    }
}
