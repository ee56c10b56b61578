/*
 * Identifies JPEG2000 input and reads its dimensions without decoding any pixels. decode checks
 * only the leading bytes for a codestream SOC marker or a JP2 signature box. For either one it
 * returns a fixed 1x1 black RGB image, and null for anything else. getWidth and getHeight both use
 * findMarker to locate the first FF 51 byte pair, then read a big-endian 32-bit field at a fixed
 * distance past it. encode produces no JPEG2000 data and returns ImageRawPNG output instead.
 */
package com.torsanix.linden.llimage

/**
 * ImageRawJ2C — JPEG2000 codec wrapper.
 *
 * No native JPEG2000 library is loaded here: encode delegates to PNG, and decode
 * only recognises JPEG2000 data and returns a 1x1 placeholder image.
 */
object ImageRawJ2C {
    /**
     * Encode ImageRaw.
     * Delegates to PNG encoding; quality is ignored.
     */
    fun encode(image: ImageRaw, quality: Float = 0.7f): ByteArray {
        // The result is PNG bytes, so anything storing it must not label it as JPEG2000; quality
        // has no effect.
        return ImageRawPNG.encode(image)
    }

    /**
     * Decode JPEG2000 to ImageRaw.
     * Returns a 1x1 black placeholder for recognised JPEG2000 data, null otherwise.
     */
    fun decode(data: ByteArray, discardLevel: Int = 0): ImageRaw? {
        // Inputs shorter than 12 bytes are rejected before any header byte is indexed;
        // discardLevel is never read.
        if (data.size < 12) return null
        // J2C SOC marker: 0xFF 0x4F
        if (data[0] == 0xFF.toByte() && data[1] == 0x4F.toByte()) {
            return ImageRaw(1, 1, 3, byteArrayOf(0, 0, 0))
        }
        // Also accept the JP2 signature box header: 00 00 00 0C
        if (data[0] == 0x00.toByte() && data[1] == 0x00.toByte() &&
            data[2] == 0x00.toByte() && data[3] == 0x0C.toByte()) {
            return ImageRaw(1, 1, 3, byteArrayOf(0, 0, 0))
        }
        return null
    }

    /**
     * Get original image width from J2C header without full decode.
     */
    fun getWidth(data: ByteArray): Int {
        // Under 48 bytes the width is reported as 0; any index past the end inside the try also
        // yields 0 instead of an exception.
        if (data.size < 48) return 0
        // SIZ marker follows SOC: FF 51, then Lsiz(2), Rsiz(2), Xsiz(4), Ysiz(4)
        return try {
            // offset points just past FF 51, so offset+0..1 is Lsiz, +2..3 is Rsiz and +4..7 is
            // Xsiz; for example bytes 00 00 02 00 there give width 512.
            val offset = findMarker(data, 0xFF51.toShort()) ?: return 0
            (data[offset + 4].toInt() and 0xFF shl 24) or (data[offset + 5].toInt() and 0xFF shl 16) or
            (data[offset + 6].toInt() and 0xFF shl 8) or (data[offset + 7].toInt() and 0xFF)
        } catch (_: Exception) { 0 }
    }

    /**
     * Get original image height from the Ysiz field of the SIZ marker.
     */
    fun getHeight(data: ByteArray): Int {
        if (data.size < 48) return 0
        return try {
            // Same SIZ search as getWidth; Ysiz sits four bytes after Xsiz, at offset+8..11.
            val offset = findMarker(data, 0xFF51.toShort()) ?: return 0
            (data[offset + 8].toInt() and 0xFF shl 24) or (data[offset + 9].toInt() and 0xFF shl 16) or
            (data[offset + 10].toInt() and 0xFF shl 8) or (data[offset + 11].toInt() and 0xFF)
        } catch (_: Exception) { 0 }
    }

    // Find a 2-byte J2K marker in the data; return offset of following payload
    private fun findMarker(data: ByteArray, marker: Short): Int? {
        val hi = (marker.toInt() shr 8 and 0xFF).toByte()
        val lo = (marker.toInt() and 0xFF).toByte()
        // Scans each adjacent byte pair from the start and returns at the first match, so the
        // first occurrence wins wherever it lies; the bound stops at size-2 so i+1 stays in range.
        for (i in 0 until data.size - 1) {
            if (data[i] == hi && data[i + 1] == lo) {
                return i + 2
            }
        }
        return null
    }
}
