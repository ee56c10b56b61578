/*
 * Models ObjectCategory; serialize produces a four-byte payload holding the ID 109 in
 * little-endian order, taking nothing from the fields.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Auto-generated message packet.
 */
data class ObjectCategoryPacket(
    val messageName: String = "ObjectCategory",
    val messageNumber: Int = 109,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    /**
     * Each call allocates a fresh buffer, so calls and instances share no state.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)

        // Packet ID
        buffer.putInt(109)

        return buffer.array().copyOf(buffer.position())
    }
}
