/*
 * Describes the RezMultipleAttachmentsFromInv message, flagged zerocoded, and serializes it as a
 * 4-byte packet ID only.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

/**
 * RezMultipleAttachmentsFromInv packet
 */
data class RezMultipleAttachmentsFromInvPacket(
    val messageName: String = "RezMultipleAttachmentsFromInv",
    val messageNumber: Int = 396,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

        buffer.putInt(396)  // Packet ID

        // Returns exactly the 4 written bytes, so 396 (0x18C) yields 8C 01 00 00.
        return Arrays.copyOf(buffer.array(), buffer.position())
    }

}
