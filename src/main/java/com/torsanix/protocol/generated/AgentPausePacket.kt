/*
 * Holds fixed metadata for the AgentPause message and turns it into bytes holding only its message
 * number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * AgentPause message (Frequency: Low). Not zerocoded.
 */
data class AgentPausePacket(
  val messageName: String = "AgentPause",
  val messageNumber: Int = 78,  // 0x4e
  val frequency: String = "Low",
  val isZerocoded: Boolean = false
) {
  fun serialize(): ByteArray {
    val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
    // The literal 78 is written, not the messageNumber property, giving bytes 4E 00 00 00.
    buffer.putInt(78)
    return buffer.array().copyOf(buffer.position())
  }
}
