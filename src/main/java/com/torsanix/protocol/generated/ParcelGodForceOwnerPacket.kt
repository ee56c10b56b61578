/*
 * Pairs descriptive constants for one message with an encoder whose output holds the number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelGodForceOwner
 * Message #214, Frequency: Low, ZeroCoded: true
 */
data class ParcelGodForceOwnerPacket(
    val messageName: String = "ParcelGodForceOwner",
    val messageNumber: Int = 214,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order makes 214 come out as D6 00 00 00, and frequency and isZerocoded
        // never affect it.
        buffer.putInt(214)

        return buffer.array().copyOf(buffer.position())
    }
}
