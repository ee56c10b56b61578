/*
 * Holds the TeleportCancel packet's fixed metadata and serializes it as only its message number.
 */
package com.torsanix.protocol.generated

/**
 * Teleport cancel packet.
 * Message: TeleportCancel (#72), Frequency: Low
 */
data class TeleportCancelPacket(
    val messageName: String = "TeleportCancel",
    val messageNumber: Int = 72,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(72) // message number
        // Copying up to the position trims the array to the four written bytes, so 72 in
        // little-endian gives 48 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
