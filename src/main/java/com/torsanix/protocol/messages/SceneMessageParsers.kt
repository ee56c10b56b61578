/*
 * Decodes the simulator messages about scene content: KillObject (the local ids that left),
 * SoundTrigger (a sound played at a point) and AvatarAppearance (an avatar's TextureEntry and
 * visual parameters). A truncated payload throws.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.types.LLVector3
import java.nio.ByteBuffer
import java.util.UUID

data class KillObjectData(val localIds: List<Int>)

data class SoundTriggerData(
    val soundId: UUID,
    val ownerId: UUID,
    val objectId: UUID,
    val parentId: UUID,
    val regionHandle: Long,
    val position: LLVector3,
    val gain: Float,
)

data class AvatarAppearanceData(val agentId: UUID, val textureEntry: ByteArray, val visualParams: ByteArray)

object SceneMessageParsers {
    fun parseKillObject(data: ByteArray): KillObjectData {
        val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
        return KillObjectData(List(buf.get().toInt() and 0xFF) { buf.int })
    }

    fun parseSoundTrigger(data: ByteArray): SoundTriggerData {
        val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
        return SoundTriggerData(
            uuid(buf), uuid(buf), uuid(buf), uuid(buf), buf.long, LLVector3(buf.float, buf.float, buf.float), buf.float,
        )
    }

    /** Sender (ID, IsTrial), ObjectData.TextureEntry (Variable 2), VisualParam values; the rest is not read. */
    fun parseAvatarAppearance(data: ByteArray): AvatarAppearanceData {
        val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
        val agentId = uuid(buf)
        buf.get()
        val te = ByteArray(buf.short.toInt() and 0xFFFF).also { buf.get(it) }
        val params = ByteArray(buf.get().toInt() and 0xFF).also { buf.get(it) }
        return AvatarAppearanceData(agentId, te, params)
    }

    private fun uuid(buf: ByteBuffer): UUID = MessageParser.bytesToUUID(ByteArray(16).also { buf.get(it) })
}
