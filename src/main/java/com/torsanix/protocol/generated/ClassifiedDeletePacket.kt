/*
 * Describes the ClassifiedDelete message and turns it into bytes that hold only its number, 46,
 * with no payload fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Generated - ClassifiedDelete
data class ClassifiedDeletePacket(
    val messageName: String = "ClassifiedDelete",
    val messageNumber: Int = 46,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The number is written as four little-endian bytes: 2E 00 00 00.
        buffer.putInt(46)
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
