/*
 * Builds the VelocityInterpolateOn packet, whose bytes are only its message number and are the
 * same for every instance.
 */
package com.torsanix.protocol.generated

/**
 * VelocityInterpolateOn - Low frequency
 */
data class VelocityInterpolateOnPacket(
    val messageName: String = "VelocityInterpolateOn",
    val messageNumber: Int = 125,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
                val buffer = java.nio.ByteBuffer.allocate(2048)
buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(125)

        // Copying only up to the position drops the 2044 unused bytes of the buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
