/*
 * Describes a single protocol message; serialize produces a fixed four-byte encoding of its
 * message number and nothing else.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Protocol Message: AvatarAnimation
 * Message Number: 20
 * 
 */
data class AvatarAnimationPacket(
    val messageName: String = "AvatarAnimation",
    val messageNumber: Int = 20,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(20)
        
        // The result is always four bytes long, 14 00 00 00, whatever the constructor arguments
        // were.
        return buffer.array().copyOf(buffer.position())
    }
}
