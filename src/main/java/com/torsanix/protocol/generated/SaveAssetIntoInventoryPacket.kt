/*
 * Holds one message's name, number, frequency and zerocoding flag; serialize writes only the
 * message number.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class SaveAssetIntoInventoryPacket(
    val messageName: String = "SaveAssetIntoInventory",
    val messageNumber: Int = 272,
    val frequency: String = "Low",
    val isZerocoded: Boolean = false
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Write message number
        buffer.putInt(272)
        // Copying up to the position keeps only the four bytes written, so 272 becomes 10 01 00
        // 00.
        return buffer.array().copyOf(buffer.position())
    }
}
