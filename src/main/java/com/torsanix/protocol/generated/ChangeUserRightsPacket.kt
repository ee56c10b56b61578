/*
 * Describes one message kind with fixed default values and encodes it as a bare four-byte body.
 */
package com.torsanix.protocol.generated

data class ChangeUserRightsPacket(
    val messageName: String = "ChangeUserRights",
    val messageNumber: Int = 321,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    // Writes only the message number as a little-endian int.
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(321)
        // After one putInt the position is 4, so copyOf keeps only 41 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
