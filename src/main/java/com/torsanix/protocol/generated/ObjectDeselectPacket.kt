/*
 * Models the ObjectDeselect message and encodes it as a four-byte little-endian message number
 * with no body.
 */
package com.torsanix.protocol.generated

data class ObjectDeselectPacket(
    val messageName: String = "ObjectDeselect",
    val messageNumber: Int = 0x6F,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true,
) {
    /** Serializes this packet. */
    fun serialize(): ByteArray {
        val buf = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        // putInt advances the position by four, which sets the length of the returned array.
        buf.putInt(0x6F)  // Message number
        return buf.array().copyOf(buf.position())
    }
}
