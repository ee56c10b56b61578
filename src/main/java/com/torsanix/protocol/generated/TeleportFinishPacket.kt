/*
 * Holds the TeleportFinish packet's fixed metadata and serializes it as only its message number.
 */
package com.torsanix.protocol.generated

/**
 * Teleport finish packet.
 * Message: TeleportFinish (#69), Frequency: Low
 */
data class TeleportFinishPacket(
    val messageName: String = "TeleportFinish",
    val messageNumber: Int = 69,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(69) // message number
        // Copying up to the position trims the array to the four written bytes, so 69 in
        // little-endian gives 45 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
