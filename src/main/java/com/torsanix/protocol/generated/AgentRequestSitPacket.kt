/*
 * Holds fixed metadata for the AgentRequestSit message and turns it into bytes holding only its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * AgentRequestSit message (Frequency: High). Zerocoded.
 */
data class AgentRequestSitPacket(
  val messageName: String = "AgentRequestSit",
  val messageNumber: Int = 6,  // 0x6
  val frequency: String = "High",
  val isZerocoded: Boolean = true
) {
  fun serialize(): ByteArray {
    val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
    // 6 is written as 06 00 00 00, least significant byte first, with no zero-encoding.
    buffer.putInt(6)
    return buffer.array().copyOf(buffer.position())
  }
}
