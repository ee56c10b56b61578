/*
 * Describes the ObjectMaterial message and turns it into a four-byte little-endian record holding
 * only its number, 97.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ObjectMaterial packet (Low, #97)
 */
data class ObjectMaterialPacket(
    val messageName: String = "ObjectMaterial",
    val messageNumber: Int = 0x61,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(97)
        // Position is 4 after putInt, so copyOf trims the 2048-byte buffer down to 61 00 00 00.
        return buffer.array().copyOf(buffer.position())
    }
}
