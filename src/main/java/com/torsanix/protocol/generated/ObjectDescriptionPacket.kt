/*
 * Represents the ObjectDescription message; serialize emits only its number, not the name,
 * frequency or zerocoding flag.
 */
package com.torsanix.protocol.generated

data class ObjectDescriptionPacket(
    val messageName: String = "ObjectDescription",
    val messageNumber: Int = 0x6C,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    /** Serializes this packet. */
    fun serialize(): ByteArray {
        val buf = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x6C)  // Message number
        // copyOf(position) returns four bytes, 6C 00 00 00, rather than the whole 2048-byte
        // buffer.
        return buf.array().copyOf(buf.position())
    }
}
