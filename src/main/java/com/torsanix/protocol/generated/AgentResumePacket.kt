/*
 * Models the AgentResume message and turns it into bytes that carry only its number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Resume agent
 */
data class AgentResumePacket(
    val messageName: String = "AgentResume",
    val messageNumber: Int = 79,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    /**
     * Output is 79 as a little-endian int: 4F 00 00 00.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(79)
        
        // Trims the 2048-byte buffer to the four bytes actually written.
        return buffer.array().copyOf(buffer.position())
    }
}
