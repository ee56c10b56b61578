/*
 * Carries ViewerEffect metadata and emits a four-byte body from the literal 17, not from the
 * messageNumber property.
 */
package com.torsanix.protocol.generated

/**
 * ViewerEffect - Medium frequency
 */
data class ViewerEffectPacket(
    val messageName: String = "ViewerEffect",
    val messageNumber: Int = 17,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = true
) {
    /**
     * The output is 11 00 00 00, one little-endian int.
     */
    fun serialize(): ByteArray {
                val buffer = java.nio.ByteBuffer.allocate(2048)
buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)

        // Write message number (4 bytes)
        buffer.putInt(17)

        return buffer.array().copyOf(buffer.position())
    }
}
