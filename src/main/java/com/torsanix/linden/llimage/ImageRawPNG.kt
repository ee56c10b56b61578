/*
 * Converts between ImageRaw and PNG bytes through an Android Bitmap; ImageRawJ2C.encode also
 * routes its output through encode here.
 */
package com.torsanix.linden.llimage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/**
 * ImageRawPNG — PNG encode/decode for ImageRaw.
 *
 * Uses Android's BitmapFactory + Bitmap.CompressFormat.PNG for encode/decode.
 */
object ImageRawPNG {
    /**
     * Encode an ImageRaw to PNG bytes.
     *
     * @param image The ImageRaw to encode
     * @return PNG bytes
     */
    fun encode(image: ImageRaw): ByteArray {
        val bitmap = imageRawToBitmap(image)
        val out = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality argument of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    /**
     * Decode PNG bytes to ImageRaw, or null if decoding fails.
     */
    fun decode(data: ByteArray): ImageRaw? {
        return try {
            // Any format BitmapFactory can read is accepted, not only PNG; a null bitmap or a
            // thrown error yields null.
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return null
            bitmapToImageRaw(bitmap)
        } catch (_: Throwable) {
            null
        }
    }
}
