/*
 * Holds the TallyVotes packet's fixed metadata and serializes it as only its message number.
 */
package com.torsanix.protocol.generated

/**
 * Tally votes packet.
 * Message: TallyVotes (#365), Frequency: Low
 */
data class TallyVotesPacket(
    val messageName: String = "TallyVotes",
    val messageNumber: Int = 365,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = java.nio.ByteBuffer.allocate(2048).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(365) // message number
        // Copying up to the position keeps only the four written bytes, so 365 in little-endian
        // gives 6D 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
