/*
 * Holds the ObjectAdd message's fixed fields and encodes the message as bytes carrying only its
 * number.
 */
package com.torsanix.protocol.generated

/**
 * Message Template: ObjectAdd
 * Message Number: #1 (Medium)
 */
data class ObjectAddPacket(
    val messageName: String = "ObjectAdd",
    val messageNumber: Int = 1,
    val frequency: String = "Medium",
    val isZerocoded: Boolean = true
    
     ) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048) // Generous scratch buffer
        buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN)
        
        buffer.putInt(1)
        
        // Copying up to the position trims the scratch array to the four bytes 0x01 0x00 0x00
        // 0x00.
        return buffer.array().copyOf(buffer.position())
    }
}
