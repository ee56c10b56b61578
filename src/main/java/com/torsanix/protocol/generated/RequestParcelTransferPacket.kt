/*
 * Holds RequestParcelTransfer metadata and encodes the message as its number alone, with no body
 * fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message #220 Low */
data class RequestParcelTransferPacket(
    val messageName: String = "RequestParcelTransfer",
    val messageNumber: Int = 220,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(220)
        // Copying up to the position keeps only the 4 bytes written, which for 220 are DC 00 00
        // 00.
        return buffer.array().copyOf(buffer.position())
    }
}
