/*
 * Holds fixed metadata for the AgentQuitCopy message and turns it into bytes holding only its
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * AgentQuitCopy message (Frequency: Low). Not zerocoded.
 */
data class AgentQuitCopyPacket(
  val messageName: String = "AgentQuitCopy",
  val messageNumber: Int = 85,  // 0x55
  val frequency: String = "Low",
  val isZerocoded: Boolean = false
) {
  fun serialize(): ByteArray {
    val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
    buffer.putInt(85)
    // Copying up to position() trims the buffer to the 4 bytes actually written.
    return buffer.array().copyOf(buffer.position())
  }
}
