/*
 * Builds the wire bytes for StartGroupProposal: serialize writes only the message number, and
 * never reads the constructor fields, which serve as metadata.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Packet #363: StartGroupProposal
// Frequency: Low, Zerocoded: true
data class StartGroupProposalPacket(
    val messageName: String = "StartGroupProposal",
    val messageNumber: Int = 363,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    
    /**
     * Serialize this packet to wire format
     */
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        
        // Write message number (4 bytes LITTLE_ENDIAN)
        buffer.putInt(363)
        
        // Trims to the 4 written bytes, so 363 becomes 6B 01 00 00; the literal, not
        // messageNumber, sets this value.
        return buffer.array().copyOf(buffer.position())
    }
}
