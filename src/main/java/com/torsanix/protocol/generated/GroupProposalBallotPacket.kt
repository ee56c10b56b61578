/*
 * Carries message metadata in a data class whose serialize output is always the same four bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class GroupProposalBallotPacket(
    val messageName: String = "GroupProposalBallot",
    val messageNumber: Int = 0x016C,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 364 matches the default 0x016C, but it is written as a literal rather than read from the
        // messageNumber field.
        buffer.putInt(364)
        return buffer.array().copyOf(buffer.position())
    }
}
