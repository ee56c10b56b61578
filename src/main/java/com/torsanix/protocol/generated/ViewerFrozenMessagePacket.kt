/*
 * Represents ViewerFrozenMessage and serializes only its number, 137, through a fixed-size
 * little-endian buffer.
 */
package com.torsanix.protocol.generated

/**
 * ViewerFrozenMessage - Low frequency
 */
data class ViewerFrozenMessagePacket(
    val messageName: String = "ViewerFrozenMessage",
    val messageNumber: Int = 137,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
                // Only four of these 2048 bytes get written, and the return trims the result to 89
                // 00 00 00.
                val buffer = java.nio.ByteBuffer.allocate(2048)
buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(137)

        return buffer.array().copyOf(buffer.position())
    }
}
