/*
 * Checks the ETC2 compressor by decoding its output with two small decoders of its own: eacPixel
 * reads alpha from the EAC half of a block, etc1Pixel a colour channel from the ETC1 half, each
 * through its table above. An 8×4 ramp must come back within 6 of its alpha and 40 of each colour,
 * and sides that are no multiple of four must give no result.
 */
package com.torsanix.assets

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** ETC2 compression of real pixels, read back with the format's own decoding rules. */
class EtcCompressionTest {
    private val etc1 = arrayOf(intArrayOf(2, 8), intArrayOf(5, 17), intArrayOf(9, 29), intArrayOf(13, 42),
        intArrayOf(18, 60), intArrayOf(24, 80), intArrayOf(33, 106), intArrayOf(47, 183))
    private val eac = arrayOf(
        intArrayOf(-3, -6, -9, -15, 2, 5, 8, 14), intArrayOf(-3, -7, -10, -13, 2, 6, 9, 12),
        intArrayOf(-2, -5, -8, -13, 1, 4, 7, 12), intArrayOf(-2, -4, -6, -13, 1, 3, 5, 12),
        intArrayOf(-3, -6, -8, -12, 2, 5, 7, 11), intArrayOf(-3, -7, -9, -11, 2, 6, 8, 10),
        intArrayOf(-4, -7, -8, -11, 3, 6, 7, 10), intArrayOf(-3, -5, -8, -11, 2, 4, 7, 10),
        intArrayOf(-2, -6, -8, -10, 1, 5, 7, 9), intArrayOf(-2, -5, -8, -10, 1, 4, 7, 9),
        intArrayOf(-2, -4, -8, -10, 1, 3, 7, 9), intArrayOf(-2, -5, -7, -10, 1, 4, 6, 9),
        intArrayOf(-3, -4, -7, -10, 2, 3, 6, 9), intArrayOf(-1, -2, -3, -10, 0, 1, 2, 9),
        intArrayOf(-4, -6, -8, -9, 3, 5, 7, 8), intArrayOf(-3, -5, -7, -9, 2, 4, 6, 8))

    private fun u(b: Byte) = b.toInt() and 0xFF

    /** Channel [c] of pixel (x, y) of an ETC1 block (individual mode, no flip) at [o]. */
    private fun etc1Pixel(d: ByteArray, o: Int, x: Int, y: Int, c: Int): Int {
        // Individual mode keeps a 4-bit colour per half in byte c, high nibble for the left half;
        // times 17 stretches it to 0–255, so 0xF gives 255 and 0x8 gives 136.
        val base = (u(d[o + c]) shr (if (x < 2) 4 else 0) and 0xF) * 17
        val table = u(d[o + 3]) shr (if (x < 2) 5 else 2) and 7
        // Pixel indices run down the columns: (x, y) is bit x*4+y of the 16-bit MSB and LSB words.
        val bit = x * 4 + y
        val msb = (u(d[o + 4]) shl 8 or u(d[o + 5])) shr bit and 1
        val lsb = (u(d[o + 6]) shl 8 or u(d[o + 7])) shr bit and 1
        // The LSB picks the table entry, the MSB its sign.
        val mod = etc1[table][lsb] * (if (msb == 1) -1 else 1)
        return (base + mod).coerceIn(0, 255)
    }

    private fun eacPixel(d: ByteArray, o: Int, x: Int, y: Int): Int {
        val bits = (0 until 6).fold(0L) { acc, i -> acc shl 8 or u(d[o + 2 + i]).toLong() }
        // The 48 index bits hold 3 bits a pixel in the same column order, first pixel highest:
        // (0,0) sits at shift 45, (3,3) at shift 0.
        val index = (bits shr (45 - 3 * (x * 4 + y)) and 7).toInt()
        // Byte 1's low nibble picks the table and its high nibble multiplies the entry, which is
        // added to the base in byte 0.
        return (u(d[o]) + eac[u(d[o + 1]) and 0xF][index] * (u(d[o + 1]) shr 4)).coerceIn(0, 255)
    }

    @Test
    fun rgbaPixelsComeBackCloseFromTheirBlocks() {
        val w = 8
        val h = 4
        // a red-to-blue ramp across, alpha falling down the rows
        val rgba = ByteArray(w * h * 4) { i ->
            val p = i / 4
            val x = p % w
            val y = p / w
            when (i % 4) {
                0 -> 255 - x * 30
                1 -> 40
                2 -> x * 30
                else -> 255 - y * 70
            }.toByte()
        }
        val result = Etc2CompressorFactory.get().compress(rgba, w, h, true)!!
        assertEquals(Etc2Compressor.GpuFormat.ETC2_EAC_RGBA, result.format)
        assertEquals(2 * 16, result.data.size)
        for (y in 0 until h) for (x in 0 until w) {
            // The two 4×4 blocks lie side by side, 16 bytes each: EAC alpha in the first 8, ETC1
            // colour from offset 8.
            val o = (x / 4) * 16
            val p = (y * w + x) * 4
            assertTrue("alpha at $x,$y", Math.abs(eacPixel(result.data, o, x % 4, y) - u(rgba[p + 3])) <= 6)
            for (c in 0..2) {
                val off = Math.abs(etc1Pixel(result.data, o + 8, x % 4, y, c) - u(rgba[p + c]))
                assertTrue("channel $c at $x,$y", off <= 40)
            }
        }
        // opaque pixels go the RGB-only way: 8 bytes a block
        val rgb = Etc2CompressorFactory.get().compress(rgba, w, h, false)!!
        assertEquals(Etc2Compressor.GpuFormat.ETC2_RGB, rgb.format)
        assertEquals(2 * 8, rgb.data.size)
    }

    @Test
    fun sidesThatAreNoMultipleOfFourGiveNoBlocks() {
        assertNull(Etc1PlusEacRgba.compress(ByteArray(6 * 4 * 4), 6, 4, true))
        assertNull(Etc1PlusEacRgba.compress(ByteArray(6 * 4 * 4), 6, 4, false))
    }
}
