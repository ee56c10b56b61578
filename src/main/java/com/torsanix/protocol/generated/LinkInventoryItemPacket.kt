/*
 * Describes a LinkInventoryItem message, encoded as only its 4-byte message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message: LinkInventoryItem (Low #426) */
data class LinkInventoryItemPacket(
    val messageName: String = "LinkInventoryItem",
    val messageNumber: Int = 426,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(426)
        // Copying up to position() trims the 2048-byte buffer to the 4 written bytes, AA 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
