/*
 * Holds the SystemMessage packet's fixed metadata and serializes it as only its message number.
 */
package com.torsanix.protocol.generated

/**
 * System message packet.
 * Message: SystemMessage (#404), Frequency: Low
 */
data class SystemMessagePacket(
    val messageName: String = "SystemMessage",
    val messageNumber: Int = 404,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(404) // message number
        // Copying up to the position trims the array to the four written bytes, so 404 in
        // little-endian gives 94 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
