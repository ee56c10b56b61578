/*
 * Holds UserReport message metadata and serializes it to a four-byte little-endian message number.
 */
package com.torsanix.protocol.generated

/**
 * UserReport - Low frequency
 */
data class UserReportPacket(
    val messageName: String = "UserReport",
    val messageNumber: Int = 133,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
                val buffer = java.nio.ByteBuffer.allocate(2048)
buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(133)

        // Trims the result to the written length, so 133 comes out as the four bytes 85 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
