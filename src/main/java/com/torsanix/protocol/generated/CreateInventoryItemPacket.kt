/*
 * Holds fixed metadata for the CreateInventoryItem message; serialize emits only the message
 * number as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class CreateInventoryItemPacket(
    val messageName: String = "CreateInventoryItem",
    val messageNumber: Int = 305,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(305)
        // array() returns all 2048 bytes, so copying up to position keeps four: 305 gives 31 01 00
        // 00.
        return buffer.array().copyOf(buffer.position())
    }
}
