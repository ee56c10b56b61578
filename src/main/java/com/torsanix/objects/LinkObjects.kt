/*
 * Sends one message that lists local ids after the agent data, logging the outcome instead of
 * throwing when the send fails.
 */
package com.torsanix.objects

import android.util.Log
import java.nio.ByteBuffer

/**
 * Link selected objects (create linkset).
 */
internal fun ObjectManager.linkObjects(localIds: List<Int>) {
    val buffer = ByteBuffer.allocate(localIds.size * 4 + 33).order(
        ObjectManager.MESSAGE_BYTE_ORDER
    )
    writeAgentData(buffer)

    // The count is a single byte written before the ids, so a list of 3 ids is sent as count 3
    // followed by 12 id bytes.
    buffer.put(localIds.size.toByte())
    for (localId in localIds) {
        // Each id takes 4 bytes in MESSAGE_BYTE_ORDER, matching the localIds.size * 4 term of the
        // allocation; the 33 is the 32 bytes of agent data and the count.
        buffer.putInt(localId)
    }

    try {
        udpConnection.sendPacket(
            0xFFFF0073.toInt(), // ObjectLink
            buffer.array(),
            true,
        )
        Log.i("ObjectManager", "Linked ${localIds.size} objects")
    } catch (e: Exception) {
        Log.e("ObjectManager", "Failed to link objects", e)
    }
}
