/*
 * Pairs fixed message defaults with an encoder whose output is always the same four bytes.
 */
package com.torsanix.protocol.generated

data class ChatFromViewerPacket(
    val messageName: String = "ChatFromViewer",
    val messageNumber: Int = 80,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    // Writes only the message number as a little-endian int.
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(80)
        // Position reaches 4 after putInt, so the returned copy is 50 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
