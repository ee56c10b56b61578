/*
 * Implements the ImageCodec contract for JPEG with a quality fixed at construction. It uses the
 * imageRawToBitmap and bitmapToImageRaw conversions on either side of Android's Bitmap compressor
 * and BitmapFactory.
 */
package com.torsanix.linden.llimage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

// ---------------------------------------------------------------------------
// JpegImage — Android JPEG codec via android.graphics.Bitmap
// ---------------------------------------------------------------------------

class JpegImage(private val quality: Int = 75) : ImageCodec {

    override val extension = "jpg"

    override fun encode(raw: ImageRaw): ByteArray {
        // JPEG has no alpha — strip it if present
        val toEncode = if (raw.components == 4) raw.convertToType(3) else raw
        val bitmap = imageRawToBitmap(toEncode)
        val out = ByteArrayOutputStream()
        // The stored quality is clamped again here, so a constructor value of 0 or 150 encodes as
        // 1 or 100; setEncodeQuality never changes this instance but returns a new one.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality.coerceIn(1, 100), out)
        return out.toByteArray()
    }

    override fun decode(data: ByteArray): ImageRaw? {
        // Both a null bitmap from BitmapFactory and any thrown exception end as null.
        return runCatching {
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            bitmap?.let { bitmapToImageRaw(it) }
        }.getOrNull()
    }

    /** Create a new encoder with a different quality (clamped to 1-100). */
    fun setEncodeQuality(q: Int): JpegImage = JpegImage(q.coerceIn(1, 100))
}
