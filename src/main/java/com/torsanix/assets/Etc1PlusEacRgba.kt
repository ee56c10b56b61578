/*
 * Compresses RGBA8 pixels into ETC2_EAC_RGBA data. Colour is encoded as ETC1 blocks through
 * Etc1AsEtc2Rgb and alpha as EAC blocks through EacAlphaEncoder, and the two are then interleaved
 * block by block. Opaque input is handed entirely to the RGB-only path. Bad dimensions, a wrong
 * buffer length, a failed RGB encode or encoder output of an unexpected size all return null
 * instead of throwing.
 */
package com.torsanix.assets

import android.util.Log

/**
 * ETC2_EAC RGBA compressor: [EAC alpha block(s)] + [ETC1 RGB block(s)].
 * Always encodes alpha for every 4×4 block.
 *
 * Dimensions must be multiples of 4.
 */
object Etc1PlusEacRgba : Etc2Compressor {

    private const val TAG = "Etc1PlusEacRgba"

    override fun compress(rgba: ByteArray, width: Int, height: Int, hasAlpha: Boolean): Etc2Compressor.Result? {
        // Without alpha, the RGB-only result is returned unchanged, so its format is whatever
        // Etc1AsEtc2Rgb chooses.
        if (!hasAlpha) {
            return Etc1AsEtc2Rgb.compress(rgba, width, height, false)
        }
        if (width <= 0 || height <= 0 || width % 4 != 0 || height % 4 != 0) {
            // Logging is wrapped so that any throwable from Log cannot escape, and the method
            // still returns null.
            try {
                Log.w(TAG, "ETC2_EAC requires multiple-of-4 dimensions; got ${width}x${height}")
            } catch (_: Throwable) {}
            return null
        }
        if (rgba.size != width * height * 4) {
            try {
                Log.w(TAG, "rgba size ${rgba.size} != expected ${width * height * 4} for ${width}x${height}")
            } catch (_: Throwable) {}
            return null
        }

        val etc1Rgb = Etc1AsEtc2Rgb.encodeEtc1Rgb(rgba, width, height) ?: return null

        // Extract alpha plane [numPixels] contiguous
        val numPixels = width * height
        val alpha = ByteArray(numPixels)
        var rgbaIndex = 0
        var pi = 0
        // Copies every fourth byte, the A of each RGBA pixel, into a packed plane; a 4x4 image
        // gives 64 input bytes and 16 alpha bytes.
        while (rgbaIndex < rgba.size) {
            alpha[pi] = rgba[rgbaIndex + 3]
            rgbaIndex += 4
            pi += 1
        }
        val eacAlpha = EacAlphaEncoder.encode(alpha, width, height)

        val blocksX = width / 4
        val blocksY = height / 4
        val numBlocks = blocksX * blocksY

        // Both encoders must produce 8 bytes per 4x4 block; an 8x4 image has 2 blocks, so each
        // array must be 16 bytes long.
        if (etc1Rgb.size != numBlocks * 8 || eacAlpha.size != numBlocks * 8) {
            try {
                Log.w(TAG, "block size mismatch: rgb=${etc1Rgb.size}/${numBlocks * 8}, alpha=${eacAlpha.size}/${numBlocks * 8}")
            } catch (_: Throwable) {}
            return null
        }

        // Each output block is 16 bytes, alpha first and colour second, and blocks keep the order
        // the encoders produced.
        val out = ByteArray(16 * numBlocks)
        var b = 0
        while (b < numBlocks) {
            val inOff = b * 8
            val oOff = b * 16
            // 8 bytes EAC alpha, 8 bytes ETC1 RGB
            System.arraycopy(eacAlpha, inOff, out, oOff, 8)
            System.arraycopy(etc1Rgb, inOff, out, oOff + 8, 8)
            b += 1
        }

        return Etc2Compressor.Result(
            data = out,
            format = Etc2Compressor.GpuFormat.ETC2_EAC_RGBA,
            width = width,
            height = height
        )
    }
}
