/*
 * Puts one texture on every face of an object: ObjectImage with the agent data, a one-byte count,
 * the local id, an empty media URL and a TextureEntry whose default texture is the one given, with
 * no per-face exceptions.
 */
package com.torsanix.objects

import android.util.Log
import com.torsanix.protocol.types.putUUID
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Set the texture of all of an object's faces.
 */
internal fun ObjectManager.setObjectTexture(textureId: UUID, localId: Int) {
    // 32 bytes of agent data, the count, the id, the media URL's length byte, and the TextureEntry
    // (its 2-byte length, the default texture and the zero mask that ends the texture field).
    val buffer = ByteBuffer.allocate(32 + 1 + 4 + 1 + 2 + 17).order(ObjectManager.MESSAGE_BYTE_ORDER)
    writeAgentData(buffer)

    buffer.put(1.toByte()) // Count
    buffer.putInt(localId)
    buffer.put(0.toByte()) // MediaURL
    buffer.putShort(17)
    buffer.putUUID(textureId).put(0.toByte())

    try {
        udpConnection.sendPacket(
            0xFFFF0060.toInt(), // ObjectImage
            buffer.array(),
            true,
        )
        Log.d("ObjectManager", "Set object texture: localId=$localId")
    } catch (e: Exception) {
        Log.e("ObjectManager", "Failed to set object texture", e)
    }
}
