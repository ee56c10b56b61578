/*
 * Encodes a message with no block fields as only its message number. The number comes from a
 * literal, so every instance yields the same four bytes.
 */
package com.torsanix.protocol.generated

/**
 * CloseCircuit message packet.
 * No MsgBlock fields are defined.
 * Frequency: Fixed
 * MsgNum: 0xFFFFFFFD
 *
 * @property messageName The name of the message
 * @property messageNumber The message number
 * @property frequency Message frequency (High/Medium/Low/Fixed)
 * @property isZerocoded Whether zero coding is used
 */
data class CloseCircuitPacket(
    val messageName: String = "CloseCircuit",
    val messageNumber: Int = 0xFFFFFFFD.toInt(),
    val frequency: String = "Fixed",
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
        buffer.putInt(-3)

        // The copy stops at position, so the result is four bytes long.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position())
    }
}
