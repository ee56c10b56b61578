/*
 * Describes the OfflineNotification message and serializes it; serialize writes only the literal
 * 323 as a four-byte integer, regardless of the property values in this instance.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated packet: OfflineNotification
 */
data class OfflineNotificationPacket(
    val messageName: String = "OfflineNotification",
    val messageNumber: Int = 323,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(323)
        // Trimming to position() drops the unused rest of the 2048-byte buffer; 323 is 0x143, so
        // the result is 43 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
