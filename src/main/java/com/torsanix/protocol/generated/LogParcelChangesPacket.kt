/*
 * Models LogParcelChanges metadata; serialize produces a 4-byte little-endian header holding 224
 * and reads no constructor field, so isZerocoded leaves the output unchanged.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message 224: LogParcelChanges (Low, Zerocoded: true) */
data class LogParcelChangesPacket(
    val messageName: String = "LogParcelChanges",
    val messageNumber: Int = 224,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write packet header
        buffer.putInt(224)
        
        
        return buffer.array().copyOf(buffer.position())
    }
}
