/*
 * Describes the RetrieveIMsExtended message and serializes it as a 4-byte packet ID with no body
 * fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

/**
 * RetrieveIMsExtended packet
 */
data class RetrieveIMsExtendedPacket(
    val messageName: String = "RetrieveIMsExtended",
    val messageNumber: Int = 427,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).apply { order(ByteOrder.LITTLE_ENDIAN) }

        buffer.putInt(427)  // Packet ID

        // Copies only the bytes up to the buffer's position, so 427 yields AB 01 00 00.
        return Arrays.copyOf(buffer.array(), buffer.position())
    }

}
