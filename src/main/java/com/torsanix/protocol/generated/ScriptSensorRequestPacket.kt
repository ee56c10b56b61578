/*
 * Describes one protocol message by name, number, frequency and a zerocoding flag, and encodes it
 * as its message number alone.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated Packet: ScriptSensorRequest
 */
data class ScriptSensorRequestPacket(
    val messageName: String = "ScriptSensorRequest",
    val messageNumber: Int = 247,
    
    val frequency: String = "Low",
    
    val isZerocoded: Boolean = true
) {
    /**
     * The result is always exactly four bytes, whatever the property values of this instance are.
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Written little-endian, 247 becomes F7 00 00 00 in the returned array.
        buffer.putInt(247)
        return buffer.array().copyOf(buffer.position())
    }
}
