/*
 * Holds the NeighborList message's fixed fields and encodes the message as bytes carrying only its
 * number.
 */
package com.torsanix.protocol.generated

/**
 * Message Template: NeighborList
 * Message Number: #3 (High)
 */
data class NeighborListPacket(
    val messageName: String = "NeighborList",
    val messageNumber: Int = 3,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
    
     ) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048) // Generous scratch buffer
        buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)
        
        buffer.putInt(3)
        
        // Copying up to the position trims the scratch array to the four bytes 0x03 0x00 0x00
        // 0x00.
        return buffer.array().copyOf(buffer.position())
    }
}
