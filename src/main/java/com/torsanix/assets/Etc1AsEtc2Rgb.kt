/*
 * Encodes RGB8 pixels as ETC1 blocks, which every ETC2 decoder reads as ETC2 RGB. Each 4x4 block
 * (row by row of blocks) is split into its left and right 2x4 halves; each half gets its average
 * colour in 4 bits a channel and the modifier table, and each pixel the modifier, that come
 * closest. Sides that aren't multiples of 4 or a buffer of the wrong size give null.
 */
package com.torsanix.assets

object Etc1AsEtc2Rgb : Etc2Compressor {

    override fun compress(rgba: ByteArray, width: Int, height: Int, hasAlpha: Boolean): Etc2Compressor.Result? {
        val data = encodeEtc1Rgb(rgba, width, height) ?: return null
        return Etc2Compressor.Result(data, Etc2Compressor.GpuFormat.ETC2_RGB, width, height)
    }

    /** 8 bytes a 4x4 block, blocks row by row; alpha is ignored. */
    fun encodeEtc1Rgb(rgba: ByteArray, width: Int, height: Int): ByteArray? {
        if (width <= 0 || height <= 0 || width % 4 != 0 || height % 4 != 0 ||
            rgba.size != width * height * 4) return null
        val out = ByteArray(width * height / 2)
        var o = 0
        for (by in 0 until height step 4) for (bx in 0 until width step 4) {
            encodeBlock(rgba, width, bx, by, out, o)
            o += 8
        }
        return out
    }

    private fun encodeBlock(rgba: ByteArray, width: Int, bx: Int, by: Int, out: ByteArray, o: Int) {
        val base = IntArray(6)
        val tables = IntArray(2)
        var msb = 0
        var lsb = 0
        for (half in 0..1) {
            val pixels = (0 until 8).map { i -> (half * 2 + i / 4) to i % 4 }   // (x, y) in the block
            val colour = IntArray(3) { c ->
                val avg = pixels.sumOf { (x, y) -> channel(rgba, width, bx + x, by + y, c) } / 8.0
                (avg * 15 / 255 + 0.5).toInt().coerceIn(0, 15)
            }
            var best = Long.MAX_VALUE
            var bestMsb = 0
            var bestLsb = 0
            for (t in MODIFIERS.indices) {
                var error = 0L
                var m = 0
                var l = 0
                for ((x, y) in pixels) {
                    val (index, e) = (0..3)
                        .map { idx -> idx to pixelError(rgba, width, bx + x, by + y, colour, MODIFIERS[t][idx]) }
                        .minByOrNull { it.second }!!
                    error += e
                    val bit = x * 4 + y
                    m = m or ((index shr 1) shl bit)
                    l = l or ((index and 1) shl bit)
                }
                if (error < best) {
                    best = error
                    tables[half] = t
                    bestMsb = m
                    bestLsb = l
                }
            }
            for (c in 0..2) base[half * 3 + c] = colour[c]
            msb = msb or bestMsb
            lsb = lsb or bestLsb
        }
        out[o] = (base[0] shl 4 or base[3]).toByte()
        out[o + 1] = (base[1] shl 4 or base[4]).toByte()
        out[o + 2] = (base[2] shl 4 or base[5]).toByte()
        out[o + 3] = (tables[0] shl 5 or (tables[1] shl 2)).toByte()   // diff 0, flip 0
        out[o + 4] = (msb shr 8).toByte()
        out[o + 5] = msb.toByte()
        out[o + 6] = (lsb shr 8).toByte()
        out[o + 7] = lsb.toByte()
    }

    private fun channel(rgba: ByteArray, width: Int, x: Int, y: Int, c: Int) =
        rgba[(y * width + x) * 4 + c].toInt() and 0xFF

    private fun pixelError(rgba: ByteArray, width: Int, x: Int, y: Int, colour: IntArray, modifier: Int): Long =
        (0..2).sumOf { c ->
            val d = ((colour[c] * 17 + modifier).coerceIn(0, 255) - channel(rgba, width, x, y, c)).toLong()
            d * d
        }

    /** Per table: the modifiers of pixel indices 0..3 (+a, +b, -a, -b). */
    private val MODIFIERS = arrayOf(
        intArrayOf(2, 8, -2, -8), intArrayOf(5, 17, -5, -17),
        intArrayOf(9, 29, -9, -29), intArrayOf(13, 42, -13, -42),
        intArrayOf(18, 60, -18, -60), intArrayOf(24, 80, -24, -80),
        intArrayOf(33, 106, -33, -106), intArrayOf(47, 183, -47, -183),
    )
}
