/*
 * Describes the ObjectPropertiesFamily message; serialize emits its number, 10, as a little-endian
 * int and reads none of the constructor fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectPropertiesFamily packet (Medium, #10)
 */
data class ObjectPropertiesFamilyPacket(
    val messageName: String = "ObjectPropertiesFamily",
    val messageNumber: Int = 0xa,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 10 is written as 0A 00 00 00, and copyOf(position) drops the 2044 unused bytes left in
        // the buffer.
        buffer.putInt(10)
        return buffer.array().copyOf(buffer.position())
    }
}
