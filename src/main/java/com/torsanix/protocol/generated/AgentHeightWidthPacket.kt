/*
 * Holds fixed metadata for the AgentHeightWidth message and turns it into bytes holding only its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * AgentHeightWidth message (Frequency: Low). Not zerocoded.
 */
data class AgentHeightWidthPacket(
  val messageName: String = "AgentHeightWidth",
  val messageNumber: Int = 83,  // 0x53
  val frequency: String = "Low",
  val isZerocoded: Boolean = false
) {
  fun serialize(): ByteArray {
    val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
    // 83 is written as four little-endian bytes, 53 00 00 00, so the result is always 4 bytes
    // long.
    buffer.putInt(83)
    return buffer.array().copyOf(buffer.position())
  }
}
