/*
 * Encodes a message that defines no block fields, so serialize writes only the message number.
 * That number is taken from a literal rather than from the property.
 */
package com.torsanix.protocol.generated

/**
 * CompleteAuction message packet.
 * No MsgBlock fields are defined.
 * Frequency: Low
 * MsgNum: 0xE7
 *
 * @property messageName The name of the message
 * @property messageNumber The message number
 * @property frequency Message frequency (High/Medium/Low)
 * @property isZerocoded Whether zero coding is used
 */
data class CompleteAuctionPacket(
    val messageName: String = "CompleteAuction",
    val messageNumber: Int = 0xE7,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * Serializes this message to bytes.
     * @return The serialized message as a byte array
     */
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048)
            .order(java.nio.ByteOrder.LITTLE_ENDIAN)

        // Write message number
        buffer.putInt(231)

        // Only the four written bytes are copied out of the 2048-byte buffer.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
