/*
 * Holds the NetTest message's fixed fields and encodes the message as bytes carrying only its
 * number.
 */
package com.torsanix.protocol.generated

/**
 * Message Template: NetTest
 * Message Number: #326 (Low)
 */
data class NetTestPacket(
    val messageName: String = "NetTest",
    val messageNumber: Int = 326,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
    
     ) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048) // Generous scratch buffer
        buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)
        
        // Little-endian order splits 326 (256 + 70) into the bytes 0x46 0x01 0x00 0x00.
        buffer.putInt(326)
        
        return buffer.array().copyOf(buffer.position())
    }
}
