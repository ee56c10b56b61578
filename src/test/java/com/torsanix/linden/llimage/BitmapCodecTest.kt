/*
 * Round-trips raw images through the PNG and JPEG codecs and checks the pixels that come back,
 * allowing a small tolerance for lossy JPEG. It also checks that imageRawToBitmap expands
 * one-component grey to opaque ARGB and treats a second component as alpha. Legacy graphics mode
 * is used for the bitmaps.
 */
package com.torsanix.linden.llimage

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class BitmapCodecTest {
    /**
     * toByte keeps the low 8 bits, so values such as 0xFF fit in a signed byte.
     */
    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun pngRoundTripKeepsPixels() {
        // opaque pixels: legacy Robolectric reports no alpha on decoded bitmaps
        val image = ImageRaw(2, 1, 3, bytes(0xFF, 0x20, 0x10, 0x01, 0x02, 0x03))
        val back = ImageRawPNG.decode(ImageRawPNG.encode(image))!!
        assertEquals(2, back.width)
        assertEquals(1, back.height)
        // convertToType(3) brings the decoded data to three components, so it can be compared byte
        // for byte with the input.
        assertArrayEquals(image.data, back.convertToType(3).data)
    }

    @Test
    fun jpegRoundTripDropsAlphaAndKeepsColour() {
        // Each pixel is R 0xC8, G and B 0x32, A 0x80, taken from the byte's position modulo 4.
        val rgba = ByteArray(8 * 8 * 4) { if (it % 4 == 3) 0x80.toByte() else if (it % 4 == 0) 0xC8.toByte() else 0x32 }
        val codec = JpegImage(90)
        val back = codec.decode(codec.encode(ImageRaw(8, 8, 4, rgba)))!!
        assertEquals(8, back.width)
        val rgb = back.convertToType(3).data
        // Each channel may differ by up to 8 from its input, because JPEG is lossy. Index modulo 3
        // of 0 is red.
        for (i in rgb.indices) assertTrue(abs((rgb[i].toInt() and 0xFF) - if (i % 3 == 0) 0xC8 else 0x32) <= 8)
        assertEquals(8, ImageRawJPEG.decode(ImageRawJPEG.encode(ImageRaw(8, 8, 4, rgba)))!!.height)
    }

    @Test
    fun greyImageGivesGreyBitmapPixels() {
        val bitmap = imageRawToBitmap(ImageRaw(2, 1, 1, bytes(0x40, 0xC0)))
        // Each grey byte is copied into R, G and B with alpha 0xFF, so 0x40 becomes 0xFF404040.
        assertEquals(0xFF404040.toInt(), bitmap.getPixel(0, 0))
        assertEquals(0xFFC0C0C0.toInt(), bitmap.getPixel(1, 0))
        // grey with alpha keeps its second byte as alpha
        val withAlpha = imageRawToBitmap(ImageRaw(2, 1, 2, bytes(0x40, 0x80, 0xC0, 0xFF)))
        assertEquals(0x80404040.toInt(), withAlpha.getPixel(0, 0))
        assertEquals(0xFFC0C0C0.toInt(), withAlpha.getPixel(1, 0))
    }
}
