/*
 * Serializes a ParcelDisableObjects message to its number, 201, alone; no property, isZerocoded
 * included, changes the bytes.
 */
package com.torsanix.protocol.generated

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ParcelDisableObjects - Parcel Disable Objects
 * Frequency: Low, Zerocoded: Yes
 */
data class ParcelDisableObjectsPacket(
    val messageName: String = "ParcelDisableObjects",
    val messageNumber: Int = 201,
    val frequency: String = "Low",
    val isZerocoded: Boolean = true
) {
    fun serialize(): ByteArray {
        val buffer = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian order puts the low byte first: 201 becomes C9 00 00 00.
        buffer.putInt(201)
        
        return buffer.array().copyOf(buffer.position())
    }
}
