/*
 * Carries default metadata for one message and serializes just its number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AvatarInterestsUpdatePacket(
    val messageName: String = "AvatarInterestsUpdate",
    val messageNumber: Int = 175,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN).apply {
        // Writes 175 little-endian as AF 00 00 00, and the other fields never reach the output.
        putInt(175)
    }.let { it.array().copyOf(it.position()) }
}
