/*
 * Holds constant defaults for a single message kind and turns it into a four-byte array.
 */
package com.torsanix.protocol.generated

data class ChatFromSimulatorPacket(
    val messageName: String = "ChatFromSimulator",
    val messageNumber: Int = 139,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    // Writes only the message number as a little-endian int.
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(139)
        // Trimming to position drops the rest of the 2048-byte buffer, leaving 8B 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
