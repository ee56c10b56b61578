/*
 * Bundles unchanging message defaults with a serializer that writes one little-endian int and
 * nothing else.
 */
package com.torsanix.protocol.generated

data class CheckParcelAuctionsPacket(
    val messageName: String = "CheckParcelAuctions",
    val messageNumber: Int = 233,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    // Writes only the message number as a little-endian int.
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(233)
        // Only the first four bytes are kept, since position is 4 after putInt, giving E9 00 00
        // 00.
        return buffer.array().copyOf(buffer.position())
    }
}
