/*
 * Converts between ImageRaw and JPEG bytes through an Android Bitmap, using the shared
 * imageRawToBitmap and bitmapToImageRaw helpers for the pixel layout.
 */
package com.torsanix.linden.llimage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/**
 * ImageRawJPEG — JPEG encode/decode for ImageRaw.
 *
 * Uses Android's BitmapFactory and Bitmap.CompressFormat.JPEG.
 */
object ImageRawJPEG {
    /**
     * Encode an ImageRaw to JPEG bytes.
     *
     * @param image The ImageRaw to encode (alpha is dropped)
     * @param quality JPEG quality 0.0-1.0
     */
    fun encode(image: ImageRaw, quality: Float = 0.75f): ByteArray {
        // Strip alpha channel if present (JPEG has no alpha)
        val raw = if (image.components == 4) image.convertToType(3) else image
        val bitmap = imageRawToBitmap(raw)
        val out = ByteArrayOutputStream()
        // Maps the 0..1 float to the 1..100 int that Bitmap.compress takes: 0.75 gives 75, 1.5 is
        // clamped to 100, and 0.0 becomes 0 and is then raised to 1.
        val q = (quality.coerceIn(0.0f, 1.0f) * 100).toInt().coerceIn(1, 100)
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, out)
        return out.toByteArray()
    }

    /**
     * Decode JPEG bytes to ImageRaw, or null if decoding fails.
     */
    fun decode(data: ByteArray): ImageRaw? {
        return try {
            // A null from BitmapFactory for unrecognised data and any thrown error both end as
            // null; the result has 4 components when the decoded bitmap reports alpha.
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return null
            bitmapToImageRaw(bitmap)
        } catch (_: Throwable) {
            null
        }
    }
}
