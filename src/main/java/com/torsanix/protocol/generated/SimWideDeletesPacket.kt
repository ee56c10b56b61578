/*
 * Describes the SimWideDeletes message; serialize ignores the properties and always emits one
 * four-byte little-endian header word.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SimWideDeletes message
 */
data class SimWideDeletesPacket(
    val messageName: String = "SimWideDeletes",
    val messageNumber: Int = 129,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    fun serialize(): ByteArray {
        // Little-endian order puts the low byte first, so 129 becomes 81 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Header: 4-byte message number
        buffer.putInt(129)
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
