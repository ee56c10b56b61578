/*
 * Serializes a packet with no body: the message number is put into a little-endian buffer and only
 * the written bytes are returned.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SetGroupContribution
 * Message Number: 0x00000171
 * Frequency: Low
 * ZeroCoded: false
 */
data class SetGroupContributionPacket(
    val messageName: String = "SetGroupContribution",
    val messageNumber: Int = 0x00000171,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // With little-endian order, 0x00000171 is written as the bytes 71 01 00 00.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(0x00000171)
        
        return buffer.array().copyOf(buffer.position())
    }
}
