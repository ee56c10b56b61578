/*
 * Carries the ObjectDetach message defaults; each serialize call allocates a fresh buffer, so
 * calls share no state.
 */
package com.torsanix.protocol.generated

data class ObjectDetachPacket(
    val messageName: String = "ObjectDetach",
    val messageNumber: Int = 0x71,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    /** Serializes this packet. */
    fun serialize(): ByteArray {
        val buf = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x71)  // Message number
        // The result is always 4 bytes long: 71 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
