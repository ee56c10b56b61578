/*
 * Serializes a message with no block fields into just its message number. The number is a literal,
 * so the instance's property values never change the bytes.
 */
package com.torsanix.protocol.generated

/**
 * CoarseLocationUpdate message packet.
 * No MsgBlock fields are defined.
 * Frequency: Medium
 * MsgNum: 6
 *
 * @property messageName The name of the message
 * @property messageNumber The message number
 * @property frequency Message frequency (High/Medium/Low)
 * @property isZerocoded Whether zero coding is used
 */
data class CoarseLocationUpdatePacket(
    val messageName: String = "CoarseLocationUpdate",
    val messageNumber: Int = 6,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = false
) {
    /**
     * Serializes this message to bytes.
     * @return The serialized message as a byte array
     */
    fun serialize(): ByteArray {
        // Little-endian order writes 6 as 06 00 00 00.
        val buffer = java.nio.ByteBuffer.allocate(2048)
            .order(java.nio.ByteOrder.LITTLE_ENDIAN)

        // Write message number
        buffer.putInt(6)

        // Copying up to position drops the unused rest of the 2048-byte buffer, leaving four
        // bytes.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
