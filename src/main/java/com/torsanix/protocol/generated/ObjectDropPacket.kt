/*
 * Defines the ObjectDrop message; serialize returns a new four-byte array, lowest byte first,
 * holding 0x72.
 */
package com.torsanix.protocol.generated

data class ObjectDropPacket(
    val messageName: String = "ObjectDrop",
    val messageNumber: Int = 0x72,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false,
) {
    /** Serializes this packet. */
    fun serialize(): ByteArray {
        // Only four of the 2048 allocated bytes are ever written.
        val buf = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x72)  // Message number
        return buf.array().copyOf(buf.position())
    }
}
