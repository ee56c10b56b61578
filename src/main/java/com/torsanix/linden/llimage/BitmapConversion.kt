/*
 * Converts pixels between Android's packed ARGB Bitmap and ImageRaw's byte-per-channel RGB or RGBA
 * layout; the codecs in this package call these on both sides of encoding and decoding.
 */
package com.torsanix.linden.llimage

import android.graphics.Bitmap

// ---------------------------------------------------------------------------
// Bitmap conversion utilities
// ---------------------------------------------------------------------------

/** Convert an Android Bitmap to an ImageRaw (RGBA if the bitmap has alpha, RGB otherwise). */
fun bitmapToImageRaw(bitmap: Bitmap): ImageRaw {
    val w = bitmap.width
    val h = bitmap.height
    val hasAlpha = bitmap.hasAlpha()
    val components = if (hasAlpha) 4 else 3
    val pixels = IntArray(w * h)
    // getPixels fills one Int per pixel, row by row, in 0xAARRGGBB form.
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
    val bytes = ByteArray(w * h * components)
    var idx = 0
    // Each Int is split into bytes in RGB(A) order; 0x80FF2010 gives FF 20 10 and, when alpha is
    // kept, 80.
    for (pixel in pixels) {
        bytes[idx++] = ((pixel shr 16) and 0xFF).toByte()   // R
        bytes[idx++] = ((pixel shr 8)  and 0xFF).toByte()   // G
        bytes[idx++] = (pixel and 0xFF).toByte()             // B
        if (components == 4) {
            bytes[idx++] = ((pixel shr 24) and 0xFF).toByte() // A
        }
    }
    return ImageRaw(w, h, components, bytes)
}

/** Convert an ImageRaw to an Android Bitmap; missing bytes read as 0 (alpha as 255). */
fun imageRawToBitmap(image: ImageRaw): Bitmap {
    val width = image.width
    val height = image.height
    val components = image.components
    // ARGB_8888 is always used, whatever component count the ImageRaw has.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val pixels = IntArray(width * height)
    var i = 0
    for (pixelIdx in pixels.indices) {
        // Reads past the end of image.data fall back to 0 instead of throwing, so a short data
        // array yields black for the missing pixels.
        val r = image.data.getOrElse(i) { 0 }.toInt() and 0xFF
        // Grey input (1 or 2 components) gives its luminance byte to all three colours.
        val g = if (components < 3) r else image.data.getOrElse(i + 1) { 0 }.toInt() and 0xFF
        val b = if (components < 3) r else image.data.getOrElse(i + 2) { 0 }.toInt() and 0xFF
        // The -1 fallback masks to 255, so missing alpha bytes become fully opaque; grey with alpha
        // (2 components) keeps its second byte as alpha, and 1 or 3 components are always opaque.
        val a = when (components) {
            4 -> image.data.getOrElse(i + 3) { -1 }.toInt() and 0xFF
            2 -> image.data.getOrElse(i + 1) { -1 }.toInt() and 0xFF
            else -> 255
        }
        pixels[pixelIdx] = (a shl 24) or (r shl 16) or (g shl 8) or b
        // The read position advances by the component count.
        i += components
    }
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    return bitmap
}
