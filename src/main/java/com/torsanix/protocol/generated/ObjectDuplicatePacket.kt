/*
 * Holds message 90 metadata; serialize writes the literal 90, not the messageNumber field.
 */
package com.torsanix.protocol.generated

/**
 * Message #90: ObjectDuplicate
 */
data class ObjectDuplicatePacket(
    val messageName: String = "ObjectDuplicate",
    val messageNumber: Int = 90,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(90)
        // Position is 4 after one putInt, so only four bytes are returned.
        return buffer.array().copyOf(buffer.position())
    }
}
