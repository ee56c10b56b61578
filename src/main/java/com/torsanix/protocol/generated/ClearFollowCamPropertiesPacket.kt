/*
 * Builds the bytes for a message with no block fields, so its encoding is just its message number.
 * The number is written from a literal, so every instance serializes the same way.
 */
package com.torsanix.protocol.generated

/**
 * ClearFollowCamProperties message packet.
 * No MsgBlock fields are defined.
 * Frequency: Low
 * MsgNum: 160
 *
 * @property messageName The name of the message
 * @property messageNumber The message number
 * @property frequency Message frequency (High/Medium/Low)
 * @property isZerocoded Whether zero coding is used
 */
data class ClearFollowCamPropertiesPacket(
    val messageName: String = "ClearFollowCamProperties",
    val messageNumber: Int = 160,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * Serializes this message to bytes.
     * @return The serialized message as a byte array
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 160 low byte first, as A0 00 00 00.
        val buffer = java.nio.ByteBuffer.allocate(2048)
            .order(java.nio.ByteOrder.LITTLE_ENDIAN)

        // Write message number
        buffer.putInt(160)

        // Copying only up to position returns the four bytes written, not the whole 2048-byte
        // buffer.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
