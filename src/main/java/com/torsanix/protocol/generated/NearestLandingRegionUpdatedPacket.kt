/*
 * Holds the NearestLandingRegionUpdated message's fixed fields and encodes the message as bytes
 * carrying only its number.
 */
package com.torsanix.protocol.generated

/**
 * Message Template: NearestLandingRegionUpdated
 * Message Number: #146 (Low)
 */
data class NearestLandingRegionUpdatedPacket(
    val messageName: String = "NearestLandingRegionUpdated",
    val messageNumber: Int = 146,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
    
     ) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048) // Generous scratch buffer
        buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)
        
        // Little-endian order turns 146 into the bytes 0x92 0x00 0x00 0x00, and the copy below
        // keeps just these four.
        buffer.putInt(146)
        
        return buffer.array().copyOf(buffer.position())
    }
}
