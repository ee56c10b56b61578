/*
 * Serializes the VelocityInterpolateOff message as its number alone; the name, frequency and
 * zerocode flag are not written.
 */
package com.torsanix.protocol.generated

/**
 * VelocityInterpolateOff - Low frequency
 */
data class VelocityInterpolateOffPacket(
    val messageName: String = "VelocityInterpolateOff",
    val messageNumber: Int = 126,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
                val buffer = java.nio.ByteBuffer.allocate(2048)
// Little-endian order makes 126 come out as 7E 00 00 00.
buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(126)

        return buffer.array().copyOf(buffer.position())
    }
}
