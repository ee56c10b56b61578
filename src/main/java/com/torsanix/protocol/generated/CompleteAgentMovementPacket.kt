/*
 * Produces the encoding of a message with no block fields: only its message number. It is written
 * from a literal, so the output is identical for every instance.
 */
package com.torsanix.protocol.generated

/**
 * CompleteAgentMovement message packet.
 * No MsgBlock fields are defined.
 * Frequency: Low
 * MsgNum: 0xF9
 *
 * @property messageName The name of the message
 * @property messageNumber The message number
 * @property frequency Message frequency (High/Medium/Low)
 * @property isZerocoded Whether zero coding is used
 */
data class CompleteAgentMovementPacket(
    val messageName: String = "CompleteAgentMovement",
    val messageNumber: Int = 0xF9,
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
        buffer.putInt(249)

        // The result is trimmed to position, so four bytes come back.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
