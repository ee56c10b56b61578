/*
 * Decodes a LayerData message (LayerID.Type U8, LayerData.Data Variable 2) into its patches. The
 * data is a bit stream: a group header (stride 16 bits, patch size 8, layer type 8), then patches
 * until a quantization byte of 97: quantization 8 bits, DC offset 32, range 16, the patch position
 * (10 bits, x in the high 5, or 32 bits, x in the high 16, for the extended land layer), then the
 * quantized DCT coefficients in zigzag order (0 = zero, 10 = the rest are zero, 11 + sign + value).
 * Each patch is dequantized and turned back into heights by an inverse DCT.
 */
package com.torsanix.protocol.terrain

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sqrt

object LayerDataDecoder {
    private const val END_OF_PATCHES = 97

    fun decode(payload: ByteArray): LayerDataResult {
        val buf = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
        val type = buf.get().toInt() and 0xFF
        val data = ByteArray(buf.short.toInt() and 0xFFFF).also { buf.get(it) }
        val bits = BitBuffer(data)
        bits.getBits(16)                              // stride
        val size = bits.getBits(8)
        bits.getBits(8)                               // layer type again
        val scratch = DecompressScratchBuffers(IntArray(size * size), FloatArray(size * size), FloatArray(size * size))
        val patches = mutableListOf<TerrainPatch>()
        while (!bits.isEOF()) {
            val quant = bits.getBits(8)
            if (quant == END_OF_PATCHES) break
            val dcOffset = bits.getFloat()
            val range = bits.getBits(16)
            val (x, y) = if (type == LayerType.LAND_EXTENDED) {
                bits.getBits(32).let { (it ushr 16) to (it and 0xFFFF) }
            } else {
                bits.getBits(10).let { (it shr 5) to (it and 31) }
            }
            readCoefficients(bits, scratch.coefficients, (quant and 0x0F) + 2)
            patches += TerrainPatch(x, y, size, heights(scratch, size, quant, dcOffset, range))
        }
        return LayerDataResult(type, patches)
    }

    private fun readCoefficients(bits: BitBuffer, out: IntArray, wordBits: Int) {
        out.fill(0)
        for (i in out.indices) {
            if (bits.getBits(1) == 0) continue
            if (bits.getBits(1) == 0) return          // the rest are zero
            val negative = bits.getBits(1) == 1
            val value = bits.getBits(wordBits)
            out[i] = if (negative) -value else value
        }
    }

    private fun heights(s: DecompressScratchBuffers, size: Int, quant: Int, dcOffset: Float, range: Int): FloatArray {
        val zigzag = zigzag(size)
        for (j in 0 until size * size) {
            s.block[j] = s.coefficients[zigzag[j]] * (1f + 2f * (j % size + j / size))
        }
        idct(s.block, s.temp, size)
        val prequant = (quant shr 4) + 2
        val mult = range.toFloat() / (1 shl prequant)
        val add = mult * (1 shl (prequant - 1)) + dcOffset
        return FloatArray(size * size) { s.block[it] * mult + add }
    }

    /** For each position (row by row), its index in the zigzag coefficient order. */
    private fun zigzag(size: Int): IntArray {
        val order = IntArray(size * size)
        var i = 0
        var j = 0
        var right = true
        var diagonal = false
        for (count in 0 until size * size) {
            order[j * size + i] = count
            if (!diagonal) {
                if (right) { if (i < size - 1) i++ else j++ } else { if (j < size - 1) j++ else i++ }
                right = !right
                diagonal = true
            } else if (right) {
                i++
                j--
                if (i == size - 1 || j == 0) diagonal = false
            } else {
                i--
                j++
                if (i == 0 || j == size - 1) diagonal = false
            }
        }
        return order
    }

    /** In-place 2-D inverse DCT of [block] (size x size, row by row), columns first. */
    private fun idct(block: FloatArray, temp: FloatArray, size: Int) {
        val c = FloatArray(size * size) {
            val u = it / size
            val n = it % size
            cos((2 * n + 1) * u * PI / (2 * size)).toFloat()
        }
        val r = (1 / sqrt(2.0)).toFloat()
        for (col in 0 until size) for (n in 0 until size) {
            var total = r * block[col]
            for (u in 1 until size) total += block[u * size + col] * c[u * size + n]
            temp[n * size + col] = total
        }
        for (row in 0 until size) for (n in 0 until size) {
            var total = r * temp[row * size]
            for (u in 1 until size) total += temp[row * size + u] * c[u * size + n]
            block[row * size + n] = total * 2f / size
        }
    }
}
