/*
 * Holds the TelehubInfo packet's fixed metadata and serializes it as only its message number.
 */
package com.torsanix.protocol.generated

/**
 * Telehub info packet.
 * Message: TelehubInfo (#10), Frequency: Low
 */
data class TelehubInfoPacket(
    val messageName: String = "TelehubInfo",
    val messageNumber: Int = 10,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(10) // message number
        // Copying up to the position keeps only the four written bytes, so 10 in little-endian
        // gives 0A 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
