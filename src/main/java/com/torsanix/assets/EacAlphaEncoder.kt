/*
 * Encodes an alpha plane as EAC blocks (the alpha half of ETC2_EAC_RGBA): for each 4x4 block, row
 * by row of blocks, a base value, a multiplier and one of the 16 modifier tables, then a 3-bit
 * modifier index a pixel, column by column, most significant bits first. Each table is tried with
 * the base and multiplier that span the block's alpha range, and the closest kept.
 */
package com.torsanix.assets

object EacAlphaEncoder {

    /** 8 bytes a block; [alpha] holds width*height values, row by row, and the sides are multiples of 4. */
    fun encode(alpha: ByteArray, width: Int, height: Int): ByteArray {
        val out = ByteArray(width * height / 2)
        var o = 0
        val block = IntArray(16)
        for (by in 0 until height step 4) for (bx in 0 until width step 4) {
            // column by column
            for (i in 0 until 16) block[i] = alpha[(by + i % 4) * width + bx + i / 4].toInt() and 0xFF
            encodeBlock(block, out, o)
            o += 8
        }
        return out
    }

    private fun encodeBlock(block: IntArray, out: ByteArray, o: Int) {
        val min = block.min()
        val max = block.max()
        var best = Long.MAX_VALUE
        var bestBase = 0
        var bestMul = 1
        var bestTable = 0
        var bestBits = 0L
        for (t in TABLES.indices) {
            val lo = TABLES[t].min()
            val hi = TABLES[t].max()
            val mul = ((max - min).toDouble() / (hi - lo) + 0.5).toInt().coerceIn(1, 15)
            val base = ((max + min) / 2.0 - mul * (hi + lo) / 2.0 + 0.5).toInt().coerceIn(0, 255)
            var error = 0L
            var bits = 0L
            for (a in block) {
                var pick = 0
                var pickError = Int.MAX_VALUE
                for (i in 0 until 8) {
                    val d = (base + TABLES[t][i] * mul).coerceIn(0, 255) - a
                    if (d * d < pickError) {
                        pickError = d * d
                        pick = i
                    }
                }
                error += pickError
                bits = (bits shl 3) or pick.toLong()
            }
            if (error < best) {
                best = error
                bestBase = base
                bestMul = mul
                bestTable = t
                bestBits = bits
            }
        }
        out[o] = bestBase.toByte()
        out[o + 1] = (bestMul shl 4 or bestTable).toByte()
        for (i in 0 until 6) out[o + 2 + i] = (bestBits shr (40 - 8 * i)).toByte()
    }

    private val TABLES = arrayOf(
        intArrayOf(-3, -6, -9, -15, 2, 5, 8, 14), intArrayOf(-3, -7, -10, -13, 2, 6, 9, 12),
        intArrayOf(-2, -5, -8, -13, 1, 4, 7, 12), intArrayOf(-2, -4, -6, -13, 1, 3, 5, 12),
        intArrayOf(-3, -6, -8, -12, 2, 5, 7, 11), intArrayOf(-3, -7, -9, -11, 2, 6, 8, 10),
        intArrayOf(-4, -7, -8, -11, 3, 6, 7, 10), intArrayOf(-3, -5, -8, -11, 2, 4, 7, 10),
        intArrayOf(-2, -6, -8, -10, 1, 5, 7, 9), intArrayOf(-2, -5, -8, -10, 1, 4, 7, 9),
        intArrayOf(-2, -4, -8, -10, 1, 3, 7, 9), intArrayOf(-2, -5, -7, -10, 1, 4, 6, 9),
        intArrayOf(-3, -4, -7, -10, 2, 3, 6, 9), intArrayOf(-1, -2, -3, -10, 0, 1, 2, 9),
        intArrayOf(-4, -6, -8, -9, 3, 5, 7, 8), intArrayOf(-3, -5, -7, -9, 2, 4, 6, 8),
    )
}
