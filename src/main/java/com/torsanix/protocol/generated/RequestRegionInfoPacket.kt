/*
 * Holds RequestRegionInfo metadata and encodes the message as a four-byte number with nothing
 * after it.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message #141 Low */
data class RequestRegionInfoPacket(
    val messageName: String = "RequestRegionInfo",
    val messageNumber: Int = 141,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(141)
        // The position is 4 after putInt, so the result for 141 is 8D 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
