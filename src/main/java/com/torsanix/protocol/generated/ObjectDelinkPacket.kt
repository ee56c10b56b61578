/*
 * Holds the ObjectDelink message defaults and serializes only the message number, as four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

data class ObjectDelinkPacket(
    val messageName: String = "ObjectDelink",
    val messageNumber: Int = 0x74,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    /** Serializes this packet. */
    fun serialize(): ByteArray {
        // Little-endian order puts the lowest byte first in the output, giving 74 00 00 00.
        val buf = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x74)  // Message number
        return buf.array().copyOf(buf.position())
    }
}
