/*
 * Describes message 390, flagged as zerocoded, and serializes it as just that number in four
 * little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AgentDropGroupPacket(
    val messageName: String = "AgentDropGroup",
    val messageNumber: Int = 390,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Writes the literal rather than messageNumber, so copies that change that property
        // serialize the same.
        buf.putInt(390)// msg num
        return buf.array().copyOf(buf.position())
    }
}
