/*
 * Describes a LoadURL message, encoded as only its 4-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message: LoadURL (Low #194) */
data class LoadURLPacket(
    val messageName: String = "LoadURL",
    val messageNumber: Int = 194,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(194)
        // Returns a 4-byte copy, C2 00 00 00, independent of the larger scratch buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
