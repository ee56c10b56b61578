/*
 * Decodes the four object update messages. Each starts with RegionData (RegionHandle U64,
 * TimeDilation U16) and a block count; the blocks go through MessageParser's block decoders, and a
 * block that fails to decode ends the list, since the blocks after it can no longer be found.
 * A payload too short for its header gives an empty list (or null for the cached form).
 */
package com.torsanix.protocol.messages

import android.util.Log
import java.nio.ByteBuffer

object ObjectMessageParsers {
    fun parseObjectUpdate(data: ByteArray): List<ObjectUpdateData> =
        blocks(data) { buf, handle -> MessageParser.parseObjectBlock(buf, handle) }

    fun parseObjectUpdateCompressed(data: ByteArray): List<ObjectUpdateData> =
        blocks(data) { buf, handle -> MessageParser.parseCompressedBlock(buf, handle) }

    /** Each block is Data (Variable 1) then TextureEntry (Variable 2), which is skipped. */
    fun parseTerseObjectUpdate(data: ByteArray, regionSizeX: Float, regionSizeY: Float): List<TerseUpdateData> =
        blocks(data) { buf, _ ->
            val block = ByteArray(buf.get().toInt() and 0xFF).also { buf.get(it) }
            buf.position(buf.position() + (buf.short.toInt() and 0xFFFF))
            MessageParser.parseTerseBlock(block, regionSizeX, regionSizeY)
        }

    /** Each block is ID, CRC and UpdateFlags, all U32. */
    fun parseObjectUpdateCached(data: ByteArray): ObjectUpdateCachedData? = try {
        val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
        val handle = buf.long
        val dilation = buf.short.toInt() and 0xFFFF
        val objects = List(buf.get().toInt() and 0xFF) { CachedObjectData(buf.int, buf.int, buf.int) }
        ObjectUpdateCachedData(handle, dilation, objects)
    } catch (e: Exception) {
        Log.e(MessageParser.TAG, "Failed to parse ObjectUpdateCached", e)
        null
    }

    private fun <T> blocks(data: ByteArray, block: (ByteBuffer, Long) -> T?): List<T> {
        val out = mutableListOf<T>()
        try {
            val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
            val handle = buf.long
            buf.short
            repeat(buf.get().toInt() and 0xFF) { out.add(block(buf, handle) ?: return out) }
        } catch (e: Exception) {
            Log.e(MessageParser.TAG, "Failed to parse object update", e)
        }
        return out
    }
}
