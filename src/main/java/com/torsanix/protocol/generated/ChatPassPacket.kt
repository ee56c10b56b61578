/*
 * Carries fixed descriptive defaults for one message kind and emits a constant four-byte body.
 */
package com.torsanix.protocol.generated

data class ChatPassPacket(
    val messageName: String = "ChatPass",
    val messageNumber: Int = 239,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    // Writes only the message number as a little-endian int.
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(239)
        // copyOf with the position of 4 keeps only the written bytes, here EF 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
