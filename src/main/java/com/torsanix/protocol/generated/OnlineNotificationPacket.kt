/*
 * Describes the OnlineNotification message and serializes it; serialize writes only the literal
 * 322 as a four-byte integer, ignoring the name, frequency and zerocoding properties.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Generated packet: OnlineNotification
 */
data class OnlineNotificationPacket(
    val messageName: String = "OnlineNotification",
    val messageNumber: Int = 322,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(322)
        // The copy keeps just the bytes written so far; 322 is 0x142, so the returned array is 42
        // 01 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
