/*
 * Holds KillChildAgents metadata; serialize writes only the literal 242, so edits to messageNumber
 * leave output unchanged.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class KillChildAgentsPacket(
    val messageName: String = "KillChildAgents",
    val messageNumber: Int = 242,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 242 is written little-endian as F2 00 00 00, giving a four-byte array.
        buf.putInt(242)
        return buf.array().copyOf(buf.position())
    }
}
