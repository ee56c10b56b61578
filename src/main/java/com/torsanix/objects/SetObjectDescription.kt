/*
 * Sends an object's description as a one-byte UTF-8 length plus the bytes, in a fixed 256-byte
 * buffer whose unused tail goes out as zeros.
 */
package com.torsanix.objects

import android.util.Log
import java.nio.ByteBuffer

/**
 * Set an object's description.
 */
internal fun ObjectManager.setObjectDescription(description: String, localId: Int) {
    // Length is counted in UTF-8 bytes, not characters, so a two-byte character adds 2.
    val descBytes = description.toByteArray(Charsets.UTF_8)
    val buffer = ByteBuffer.allocate(256).order(
        ObjectManager.MESSAGE_BYTE_ORDER
    )
    writeAgentData(buffer)

    buffer.put(1.toByte()) // Count
    buffer.putInt(localId)
    buffer.put(descBytes.size.toByte())
    // If the bytes exceed the remaining room, ByteBuffer throws BufferOverflowException here,
    // outside the try, so it reaches the caller.
    buffer.put(descBytes)

    try {
        udpConnection.sendPacket(
            -65428,
            buffer.array(),
            true,
        )
        Log.d("ObjectManager", "Set object description: localId=$localId")
    } catch (e: Exception) {
        Log.e("ObjectManager", "Failed to set object description", e)
    }
}
