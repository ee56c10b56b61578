/*
 * Holds the NearestLandingRegionRequest message's fixed fields and encodes the message as bytes
 * carrying only its number.
 */
package com.torsanix.protocol.generated

/**
 * Message Template: NearestLandingRegionRequest
 * Message Number: #144 (Low)
 */
data class NearestLandingRegionRequestPacket(
    val messageName: String = "NearestLandingRegionRequest",
    val messageNumber: Int = 144,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
    
     ) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048) // Generous scratch buffer
        buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)
        
        // Little-endian order turns 144 into the bytes 0x90 0x00 0x00 0x00, and the copy below
        // keeps just these four.
        buffer.putInt(144)
        
        return buffer.array().copyOf(buffer.position())
    }
}
