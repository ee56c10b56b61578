/*
 * Encodes the packet as a four-byte little-endian message number with no body fields, using a
 * scratch buffer trimmed to what was written.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SetFollowCamProperties
 * Message Number: 0x0000009F
 * Frequency: Low
 * ZeroCoded: false
 */
data class SetFollowCamPropertiesPacket(
    val messageName: String = "SetFollowCamProperties",
    val messageNumber: Int = 0x0000009F,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // Little-endian order stores 0x0000009F as the bytes 9F 00 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(0x0000009F)
        
        return buffer.array().copyOf(buffer.position())
    }
}
