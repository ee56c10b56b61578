/*
 * Encodes the DirLandQueryBackend message as its number alone, in little-endian byte order.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class DirLandQueryBackendPacket(
    val messageName: String = "DirLandQueryBackend",
    val messageNumber: Int = 0x31,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Low byte first: 0x31 becomes 31 00 00 00; name, frequency and zerocoding are not
        // written.
        buffer.putInt(0x31)
        
        return buffer.array().copyOf(buffer.position())
    }
}
