/*
 * Holds metadata for the LogFailedMoneyTransaction message; serialize reads none of the
 * constructor fields and always writes the literal 20 as a little-endian int.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Message 20: LogFailedMoneyTransaction (Low, Zerocoded: false) */
data class LogFailedMoneyTransactionPacket(
    val messageName: String = "LogFailedMoneyTransaction",
    val messageNumber: Int = 20,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write packet header
        buffer.putInt(20)
        
        
        return buffer.array().copyOf(buffer.position())
    }
}
