/*
 * Pairs this message's metadata with a serializer that emits its number as little-endian bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class InventoryDescendentsPacket(
    val messageName: String = "InventoryDescendents",
    val messageNumber: Int = 278,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buf = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(278)

        // The result is always four bytes, because only one int was put; 278 becomes 16 01 00 00.
        return buf.array().copyOf(buf.position())
    }
}
