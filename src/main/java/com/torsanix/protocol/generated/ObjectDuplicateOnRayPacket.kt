/*
 * Holds message 91 metadata; serialize emits only the number, ignoring the name, frequency and
 * zerocoding fields.
 */
package com.torsanix.protocol.generated

/**
 * Message #91: ObjectDuplicateOnRay
 */
data class ObjectDuplicateOnRayPacket(
    val messageName: String = "ObjectDuplicateOnRay",
    val messageNumber: Int = 91,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // Little-endian order writes 91 as bytes 5B 00 00 00.
        buffer.putInt(91)
        return buffer.array().copyOf(buffer.position())
    }
}
