/*
 * Holds fixed metadata for the AgentIsNowWearing message and turns it into bytes holding only its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * AgentIsNowWearing message (Frequency: Low). Zerocoded.
 */
data class AgentIsNowWearingPacket(
  val messageName: String = "AgentIsNowWearing",
  val messageNumber: Int = 383,  // 0x17f
  val frequency: String = "Low",
  val isZerocoded: Boolean = true
) {
  fun serialize(): ByteArray {
    val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
    // 383 becomes 7F 01 00 00 in little-endian order; no zero-encoding is applied here despite
    // isZerocoded being true.
    buffer.putInt(383)
    return buffer.array().copyOf(buffer.position())
  }
}
