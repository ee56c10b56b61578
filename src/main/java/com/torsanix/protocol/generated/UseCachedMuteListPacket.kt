/*
 * Holds fixed metadata for the UseCachedMuteList message, and serialize emits only its message
 * number as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class UseCachedMuteListPacket(
    val messageName: String = "UseCachedMuteList",
    val messageNumber: Int = 319,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // The literal is written rather than messageNumber, so a copy with another messageNumber
        // still produces 3F 01 00 00.
        buffer.putInt(319)
        return buffer.array().copyOf(buffer.position())
    }
}
