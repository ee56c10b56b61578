/*
 * Serializes the ObjectGrabUpdate message by writing one little-endian 4-byte integer into a fresh
 * 2048-byte buffer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectGrabUpdate
 */
data class ObjectGrabUpdatePacket(
    val messageName: String = "ObjectGrabUpdate",
    val messageNumber: Int = 0x76,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Write message number
        buffer.putInt(0x76)

        // Copying only up to the position drops the unwritten capacity, leaving exactly 4 bytes.
        return buffer.array().copyOf(buffer.position())
    }
}
