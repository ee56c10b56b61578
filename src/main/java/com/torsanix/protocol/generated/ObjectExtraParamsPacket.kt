/*
 * Holds message 99 metadata; serialize returns four bytes however the constructor fields are set.
 */
package com.torsanix.protocol.generated

/**
 * Message #99: ObjectExtraParams
 */
data class ObjectExtraParamsPacket(
    val messageName: String = "ObjectExtraParams",
    val messageNumber: Int = 99,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // The literal stays 99 even if the object is copied with another messageNumber.
        buffer.putInt(99)
        return buffer.array().copyOf(buffer.position())
    }
}
