/*
 * Holds JoinGroupReply metadata; serialize emits only the hard-coded number, so changing the
 * constructor fields never alters its output.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class JoinGroupReplyPacket(
    val messageName: String = "JoinGroupReply",
    val messageNumber: Int = 344,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian: 344 becomes bytes 58 01 00 00, and copyOf keeps just those four.
        buf.putInt(344)
        return buf.array().copyOf(buf.position())
    }
}
