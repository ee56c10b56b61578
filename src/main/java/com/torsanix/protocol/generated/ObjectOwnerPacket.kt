/*
 * Describes the ObjectOwner message and encodes it as its message number alone, 100, in four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectOwner packet (Low, #100)
 */
data class ObjectOwnerPacket(
    val messageName: String = "ObjectOwner",
    val messageNumber: Int = 0x64,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first, so 100 becomes 64 00 00 00, and copyOf
        // keeps only these four bytes.
        buffer.putInt(100)
        return buffer.array().copyOf(buffer.position())
    }
}
