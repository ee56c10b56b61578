/*
 * Turns this packet into four bytes holding its message number in little-endian order; the
 * constructor properties do not change the output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * SetScriptRunning
 * Message Number: 0x000000F5
 * Frequency: Low
 * ZeroCoded: false
 */
data class SetScriptRunningPacket(
    val messageName: String = "SetScriptRunning",
    val messageNumber: Int = 0x000000F5,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Message number
        buffer.putInt(0x000000F5)
        
        // The result is F5 00 00 00, the written prefix of the 2048-byte buffer.
        return buffer.array().copyOf(buffer.position())
    }
}
