/*
 * Sends an object's description as a one-byte UTF-8 length plus the bytes, in a buffer of 256 bytes,
 * or as many as a longer description needs, whose unused tail goes out as zeros.
 */
package com.torsanix.objects

import android.util.Log
import java.nio.ByteBuffer

/**
 * Set an object's description.
 */
internal fun ObjectManager.setObjectDescription(description: String, localId: Int) {
    // Length is counted in UTF-8 bytes, not characters, so a two-byte character adds 2. The length
    // byte holds at most 255, so a longer description is cut to that many bytes.
    val descBytes = description.toByteArray(Charsets.UTF_8).let { it.copyOf(minOf(it.size, 255)) }
    val buffer = ByteBuffer.allocate(maxOf(256, 38 + descBytes.size)).order(
        ObjectManager.MESSAGE_BYTE_ORDER
    )
    writeAgentData(buffer)

    buffer.put(1.toByte()) // Count
    buffer.putInt(localId)
    buffer.put(descBytes.size.toByte())
    buffer.put(descBytes)

    try {
        udpConnection.sendPacket(
            0xFFFF006C.toInt(), // ObjectDescription
            buffer.array(),
            true,
        )
        Log.d("ObjectManager", "Set object description: localId=$localId")
    } catch (e: Exception) {
        Log.e("ObjectManager", "Failed to set object description", e)
    }
}
