/*
 * Pairs a message name with its number, frequency and zerocoding flag, and serializes to just the
 * four bytes of that number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated Packet: SendPostcard
 */
data class SendPostcardPacket(
    val messageName: String = "SendPostcard",
    val messageNumber: Int = 412,
    
    val frequency: String = "Low",
    
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        // The 2048-byte capacity is scratch space, and the ordering decides how multi-byte
        // integers are laid out.
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 412 needs two bytes, so little-endian output is 9C 01 00 00.
        buffer.putInt(412)
        return buffer.array().copyOf(buffer.position())
    }
}
