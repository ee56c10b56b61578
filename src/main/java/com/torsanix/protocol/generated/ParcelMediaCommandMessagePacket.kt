/*
 * Carries ParcelMediaCommandMessage metadata, and serialize emits just its number as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated packets for message ParcelMediaCommandMessage
data class ParcelMediaCommandMessagePacket(
    val messageName: String = "ParcelMediaCommandMessage",
    val messageNumber: Int = 419,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // 419 is 0x1A3, so writing the low byte first gives A3 01 00 00, and position 4 fixes the
        // returned length.
        buffer.putInt(419)

        return buffer.array().copyOf(buffer.position())
    }
}
