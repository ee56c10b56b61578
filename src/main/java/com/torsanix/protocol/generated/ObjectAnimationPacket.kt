/*
 * Holds the ObjectAnimation message's fixed fields and encodes the message as bytes carrying only
 * its number.
 */
package com.torsanix.protocol.generated

/**
 * Message Template: ObjectAnimation
 * Message Number: #30 (High)
 */
data class ObjectAnimationPacket(
    val messageName: String = "ObjectAnimation",
    val messageNumber: Int = 30,
    val frequency: String = "High",
    val isZerocoded: Boolean = false
    
     ) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048) // Generous scratch buffer
        buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)
        
        buffer.putInt(30)
        
        // Copying up to the position trims the scratch array to the four bytes 0x1E 0x00 0x00
        // 0x00.
        return buffer.array().copyOf(buffer.position())
    }
}
