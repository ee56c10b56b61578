/*
 * Holds the TeleportFailed packet's fixed metadata and serializes it as only its message number.
 */
package com.torsanix.protocol.generated

/**
 * Teleport failed packet.
 * Message: TeleportFailed (#74), Frequency: Low
 */
data class TeleportFailedPacket(
    val messageName: String = "TeleportFailed",
    val messageNumber: Int = 74,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(74) // message number
        // Copying up to the position trims the array to the four written bytes, so 74 in
        // little-endian gives 4A 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
