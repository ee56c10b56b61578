/*
 * Holds JoinGroupRequestExtended metadata; serialize writes only the literal 428, never reading
 * messageNumber or any other field.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class JoinGroupRequestExtendedPacket(
    val messageName: String = "JoinGroupRequestExtended",
    val messageNumber: Int = 428,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // 428 is written little-endian as AC 01 00 00; position 4 sets the returned length.
        buf.putInt(428)
        return buf.array().copyOf(buf.position())
    }
}
