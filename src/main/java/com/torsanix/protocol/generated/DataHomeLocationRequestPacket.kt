/*
 * Models a single message whose serialized form is just its number, written as a little-endian
 * 32-bit integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DataHomeLocationRequestPacket(
    val messageName: String = "DataHomeLocationRequest",
    val messageNumber: Int = 0x43,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Only this constant is written, and the zerocoding flag does not change the output, which
        // is always 43 00 00 00.
        buffer.putInt(0x43)
        return buffer.array().copyOf(buffer.position())
    }
}
