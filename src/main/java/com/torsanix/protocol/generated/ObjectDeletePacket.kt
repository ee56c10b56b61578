/*
 * Builds the ObjectDelete packet, whose serialized form is only its four-byte little-endian
 * message number.
 */
package com.torsanix.protocol.generated

data class ObjectDeletePacket(
    val messageName: String = "ObjectDelete",
    val messageNumber: Int = 0x59,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    /** Serializes this packet. */
    fun serialize(): ByteArray {
        val buf = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x59)  // Message number
        // Trimming to the write position drops the unused buffer space, so 0x59 yields the bytes
        // 59 00 00 00.
        return buf.array().copyOf(buf.position())
    }
}
