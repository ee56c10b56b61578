/*
 * Describes one protocol message whose serialize call writes only its number as a four-byte
 * little-endian integer.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Protocol Message: AvatarAppearance
 * Message Number: 158
 * 
 */
data class AvatarAppearancePacket(
    val messageName: String = "AvatarAppearance",
    val messageNumber: Int = 158,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(158)
        
        return buffer.array().copyOf(buffer.position())
    }
}
