/*
 * Holds CopyInventoryFromNotecard message metadata, and serialize emits only the message number
 * without reading the properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class CopyInventoryFromNotecardPacket(
    val messageName: String = "CopyInventoryFromNotecard",
    val messageNumber: Int = 265,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 265 is 0x109, so the little-endian output is 09 01 00 00.
        buffer.putInt(265)
        return buffer.array().copyOf(buffer.position())
    }
}
