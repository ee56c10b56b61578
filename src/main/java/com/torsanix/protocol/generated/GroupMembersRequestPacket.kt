/*
 * Serializes this message as only its number, written as four little-endian bytes; the name,
 * frequency and zerocoding flag are metadata and are never written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupMembersRequestPacket(
    val messageName: String = "GroupMembersRequest",
    val messageNumber: Int = 366,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(366)
        // Copying up to position() drops the unused rest of the 2048-byte buffer, so 366 (0x016E)
        // always yields 6E 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
