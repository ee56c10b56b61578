/*
 * Holds fixed metadata for the AgentMovementComplete message and turns it into bytes holding only
 * its message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * AgentMovementComplete message (Frequency: Low). Not zerocoded.
 */
data class AgentMovementCompletePacket(
  val messageName: String = "AgentMovementComplete",
  val messageNumber: Int = 250,  // 0xfa
  val frequency: String = "Low",
  val isZerocoded: Boolean = false
) {
  fun serialize(): ByteArray {
    val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
    buffer.putInt(250)
    // position() is 4 after the single putInt, so only those bytes are copied out of the 2048-byte
    // buffer.
    return buffer.array().copyOf(buffer.position())
  }
}
