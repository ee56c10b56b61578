/*
 * Holds the settings of one high-frequency protocol message; serialize encodes nothing but its
 * message number, as four little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// CameraConstraint packet
// Settings: High frequency, Zero coded
data class CameraConstraintPacket(
    val messageName: String = "CameraConstraint",
    val messageNumber: Int = 22,
    val frequency: String = "High",
    val isZerocoded: Boolean = true
) {

    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048)
        // Little-endian order puts the low byte first, so 22 is written as 0x16 0x00 0x00 0x00.
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Message number
        buffer.putInt(22)

        return buffer.array().copyOf(buffer.position())
    }
}
