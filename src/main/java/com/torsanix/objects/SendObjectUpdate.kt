/*
 * Packs a transform change for one object into a single message: a flag byte says which of
 * position, rotation and scale follow, and only those 12-byte blocks are appended. With no
 * component given, nothing is sent.
 */
package com.torsanix.objects

import android.util.Log
import com.torsanix.protocol.types.LLQuaternion
import com.torsanix.protocol.types.LLVector3
import java.nio.ByteBuffer

/**
 * Update an object's position, rotation, or scale.
 */
internal fun ObjectManager.sendObjectUpdate(
    position: LLVector3?,
    rotation: LLQuaternion?,
    scale: LLVector3?,
    localId: Int,
    cartesianPos: LLVector3?,
) {
    // Bit flags in the order the blocks are later written: position 0x01, rotation 0x02, scale
    // 0x04; position plus scale gives 0x05.
    var type = 0
    if (position != null) type = type or 0x01  // Position
    if (rotation != null) type = type or 0x02  // Rotation
    if (scale != null) type = type or 0x04     // Scale

    if (type == 0) return

    // Each present component adds 12 bytes, so position plus scale gives 24 and a total of 62 with
    // the 38 header bytes.
    var dataSize = 0
    if (position != null) dataSize += 12  // Vector3
    if (rotation != null) dataSize += 12  // Quaternion (compressed)
    if (scale != null) dataSize += 12

    val totalSize = 32 + 1 + 4 + 1 + dataSize // agent data + objcount + localid + type + data
    val buffer = ByteBuffer.allocate(totalSize).order(ObjectManager.MESSAGE_BYTE_ORDER)
    writeAgentData(buffer)

    buffer.put(1.toByte()) // ObjectData count
    buffer.putInt(localId)
    buffer.put(type.toByte())

    // This first vector block is written when a position is given, as its flag and size say, and is
    // taken from cartesianPos when there is one.
    position?.let { cartesianPos ?: it }?.let {
        buffer.putFloat(it.x)
        buffer.putFloat(it.y)
        buffer.putFloat(it.z)
    }

    // Only x, y and z of the rotation are written, which is why rotation counts 12 bytes rather
    // than 16.
    rotation?.let {
        buffer.putFloat(it.x)
        buffer.putFloat(it.y)
        buffer.putFloat(it.z)
    }

    scale?.let {
        buffer.putFloat(it.x)
        buffer.putFloat(it.y)
        buffer.putFloat(it.z)
    }

    try {
        udpConnection.sendPacket(
            0xFF02, // MultipleObjectUpdate
            buffer.array(),
            true,
        )
        Log.d("ObjectManager", "Sent object update for localId=$localId")
    } catch (e: Exception) {
        Log.e("ObjectManager", "Failed to send object update", e)
    }
}
