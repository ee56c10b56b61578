/*
 * Models the field-less DeclineFriendship message, encoded as nothing but its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * DeclineFriendship
 * Message number: 298
 * Frequency: Low
 *
 * Fields:
 * - none
 */
data class DeclineFriendshipPacket(
    val messageName: String = "DeclineFriendship",
    val messageNumber: Int = 298,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal rather than messageNumber, little-endian: 298 becomes 2A 01 00 00.
        buffer.putInt(298)
        return buffer.array().copyOf(buffer.position())
    }
}
