/*
 * Holds CompletePingCheck message metadata, and serialize encodes only its number without reading
 * any property.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class CompletePingCheckPacket(
    val messageName: String = "CompletePingCheck",
    val messageNumber: Int = 2,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(2)
        // The literal 2 written by putInt becomes bytes 02 00 00 00, and copyOf drops the rest of
        // the 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
