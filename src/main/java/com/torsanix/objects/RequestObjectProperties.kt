/*
 * Asks for object properties by sending the agent data, a one-byte count and each local id as a
 * 4-byte int in one message.
 */
package com.torsanix.objects

import android.util.Log
import java.nio.ByteBuffer

/**
 * Request detailed properties for objects.
 */
internal fun ObjectManager.requestObjectProperties(localIds: List<Int>) {
    // Capacity is 33 bytes plus 4 per id, so 2 ids give 41; the size matters because array() hands
    // the whole backing array to sendPacket.
    val buffer = ByteBuffer.allocate(localIds.size * 4 + 33).order(
        ObjectManager.MESSAGE_BYTE_ORDER
    )
    writeAgentData(buffer)
    selectedLocalIds = localIds

    buffer.put(localIds.size.toByte())
    for (localId in localIds) {
        buffer.putInt(localId)
    }

    try {
        udpConnection.sendPacket(
            0xFFFF006E.toInt(), // ObjectSelect
            buffer.array(),
            true,
        )
        Log.d("ObjectManager", "Requested properties for ${localIds.size} objects")
    } catch (e: Exception) {
        // A failed send is only logged, so the caller gets no signal that the request did not go
        // out.
        Log.e("ObjectManager", "Failed to request object properties", e)
    }
}
