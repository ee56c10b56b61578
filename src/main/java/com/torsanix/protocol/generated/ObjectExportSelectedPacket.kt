/*
 * Holds message 123 metadata for serialization; the other properties never reach the output bytes.
 */
package com.torsanix.protocol.generated

/**
 * Message #123: ObjectExportSelected
 */
data class ObjectExportSelectedPacket(
    val messageName: String = "ObjectExportSelected",
    val messageNumber: Int = 123,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // Writes 123 as 7B 00 00 00 in little-endian order.
        buffer.putInt(123)
        return buffer.array().copyOf(buffer.position())
    }
}
