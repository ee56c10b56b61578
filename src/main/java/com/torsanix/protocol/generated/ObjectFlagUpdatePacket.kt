/*
 * Holds message 94 metadata; serialize produces a fresh four-byte array holding that number.
 */
package com.torsanix.protocol.generated

/**
 * Message #94: ObjectFlagUpdate
 */
data class ObjectFlagUpdatePacket(
    val messageName: String = "ObjectFlagUpdate",
    val messageNumber: Int = 94,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        // The 2048-byte buffer is scratch space; only its written prefix is kept.
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(94)
        return buffer.array().copyOf(buffer.position())
    }
}
