/*
 * Reads a prim's TextureEntry: each face field (texture, colour, repeats, offsets, rotation, bump,
 * media, glow, material) is a default value followed by exceptions, each a variable-length face
 * bit mask (7 bits a byte, high bit = more) and the value for those faces; a zero mask ends the
 * field. A field the bytes end before takes nothing.
 */
package com.torsanix.render.prims

import java.nio.ByteBuffer
import java.util.UUID

class TextureEntry(bytes: ByteArray) {
    private val textures = mutableListOf<Pair<Long, UUID>>()
    private val materials = mutableListOf<Pair<Long, UUID>>()

    init {
        val buf = ByteBuffer.wrap(bytes)
        for ((index, size) in FIELD_SIZES.withIndex()) {
            if (buf.remaining() < size) break
            val target = when (index) {
                0 -> textures
                FIELD_SIZES.size - 1 -> materials
                else -> null
            }
            var mask = -1L
            while (true) {
                val value = ByteArray(size).also { buf.get(it) }
                target?.add(
                    mask to ByteBuffer.wrap(value).let { v -> if (size == 16) UUID(v.long, v.long) else UUID(0, 0) },
                )
                if (!buf.hasRemaining()) break
                mask = readMask(buf)
                if (mask == 0L || buf.remaining() < size) break
            }
        }
    }

    /** The texture of face [face]: the last exception naming it, else the default. */
    fun textureOf(face: Int): UUID? = textures.lastOrNull { (mask, _) -> mask and (1L shl face) != 0L }?.second

    /** The material ids the faces use (the null id left out). */
    val materialIds: Set<UUID> get() = materials.map { it.second }.filter { it != NULL_ID }.toSet()

    private fun readMask(buf: ByteBuffer): Long {
        var mask = 0L
        do {
            val b = buf.get().toInt() and 0xFF
            mask = (mask shl 7) or (b and 0x7F).toLong()
        } while (b and 0x80 != 0 && buf.hasRemaining())
        return mask
    }

    companion object {
        private val NULL_ID = UUID(0, 0)
        private val FIELD_SIZES = intArrayOf(16, 4, 4, 4, 2, 2, 2, 1, 1, 1, 16)
    }
}
