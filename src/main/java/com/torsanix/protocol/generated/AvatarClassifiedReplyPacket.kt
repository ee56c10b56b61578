/*
 * Describes a single protocol message; serialize emits its message number alone, giving identical
 * bytes for every instance.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Protocol Message: AvatarClassifiedReply
 * Message Number: 42
 * 
 */
data class AvatarClassifiedReplyPacket(
    val messageName: String = "AvatarClassifiedReply",
    val messageNumber: Int = 42,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(42)
        
        // Only the bytes before position are kept, so 42 yields exactly 2A 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
