/*
 * Sends an object's name as a one-byte UTF-8 length plus the bytes, inside a fixed 128-byte buffer
 * sent whole.
 */
package com.torsanix.objects

import android.util.Log
import java.nio.ByteBuffer

/**
 * Set an object's name.
 */
internal fun ObjectManager.setObjectName(name: String, localId: Int) {
    val nameBytes = name.toByteArray(Charsets.UTF_8)
    val buffer = ByteBuffer.allocate(128).order(
        ObjectManager.MESSAGE_BYTE_ORDER
    )
    writeAgentData(buffer)

    buffer.put(1.toByte()) // Count
    buffer.putInt(localId)
    // The length byte counts encoded bytes, so a name with one two-byte character and three ASCII
    // letters writes 5.
    buffer.put(nameBytes.size.toByte())
    // A name too long for the remaining space throws BufferOverflowException before the try block
    // is reached.
    buffer.put(nameBytes)

    try {
        udpConnection.sendPacket(
            -65429,
            buffer.array(),
            true,
        )
        Log.d("ObjectManager", "Set object name: localId=$localId, name=$name")
    } catch (e: Exception) {
        Log.e("ObjectManager", "Failed to set object name", e)
    }
}
