/*
 * Describes message 389, flagged as zerocoded; serialize emits only that number, little-endian, in
 * four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AgentGroupDataUpdatePacket(
    val messageName: String = "AgentGroupDataUpdate",
    val messageNumber: Int = 389,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts 389 (0x185) into the output as the bytes 85 01 00 00.
        buf.putInt(389)// msg num
        return buf.array().copyOf(buf.position())
    }
}
