/*
 * Sends an object's name as a one-byte UTF-8 length plus the bytes, inside a buffer of 128 bytes, or
 * as many as a longer name needs, sent whole.
 */
package com.torsanix.objects

import android.util.Log
import java.nio.ByteBuffer

/**
 * Set an object's name.
 */
internal fun ObjectManager.setObjectName(name: String, localId: Int) {
    // The length byte holds at most 255, so a longer name is cut to that many encoded bytes.
    val nameBytes = name.toByteArray(Charsets.UTF_8).let { it.copyOf(minOf(it.size, 255)) }
    val buffer = ByteBuffer.allocate(maxOf(128, 38 + nameBytes.size)).order(
        ObjectManager.MESSAGE_BYTE_ORDER
    )
    writeAgentData(buffer)

    buffer.put(1.toByte()) // Count
    buffer.putInt(localId)
    // The length byte counts encoded bytes, so a name with one two-byte character and three ASCII
    // letters writes 5.
    buffer.put(nameBytes.size.toByte())
    buffer.put(nameBytes)

    try {
        udpConnection.sendPacket(
            0xFFFF006B.toInt(), // ObjectName
            buffer.array(),
            true,
        )
        Log.d("ObjectManager", "Set object name: localId=$localId, name=$name")
    } catch (e: Exception) {
        Log.e("ObjectManager", "Failed to set object name", e)
    }
}
