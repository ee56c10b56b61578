/*
 * Sends the same layout as linkObjects, agent data, a one-byte count and 4-byte ids, under a
 * different message id.
 */
package com.torsanix.objects

import android.util.Log
import java.nio.ByteBuffer

/**
 * Unlink selected objects (break linkset).
 */
internal fun ObjectManager.unlinkObjects(localIds: List<Int>) {
    // Capacity is 33 bytes (agent data and count) plus 4 per id, so 5 ids give 53.
    val buffer = ByteBuffer.allocate(localIds.size * 4 + 33).order(
        ObjectManager.MESSAGE_BYTE_ORDER
    )
    writeAgentData(buffer)

    buffer.put(localIds.size.toByte())
    for (localId in localIds) {
        buffer.putInt(localId)
    }

    try {
        udpConnection.sendPacket(
            0xFFFF0074.toInt(), // ObjectDelink
            buffer.array(),
            true,
        )
        Log.i("ObjectManager", "Unlinked ${localIds.size} objects")
    } catch (e: Exception) {
        // Send failures are logged and swallowed; callers cannot tell whether the unlink was sent.
        Log.e("ObjectManager", "Failed to unlink objects", e)
    }
}
