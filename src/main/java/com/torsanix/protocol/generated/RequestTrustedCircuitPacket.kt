/*
 * Holds RequestTrustedCircuit metadata and encodes the message as its number alone, in
 * little-endian order.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message #394 Low */
data class RequestTrustedCircuitPacket(
    val messageName: String = "RequestTrustedCircuit",
    val messageNumber: Int = 394,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(394)
        // The copy drops the unused tail of the buffer, leaving 4 bytes: 8A 01 00 00 for 394.
        return buffer.array().copyOf(buffer.position())
    }
}
