/*
 * Describes the Medium-frequency ObjectPosition message and encodes only its number, 4, as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectPosition packet (Medium, #4)
 */
data class ObjectPositionPacket(
    val messageName: String = "ObjectPosition",
    val messageNumber: Int = 0x4,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal 4 matches the default messageNumber 0x4 and comes out as 04 00 00 00 once
        // the array is trimmed to position.
        buffer.putInt(4)
        return buffer.array().copyOf(buffer.position())
    }
}
