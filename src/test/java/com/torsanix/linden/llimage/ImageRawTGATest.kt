/*
 * Checks the TGA codec on hand-built 18-byte headers. Uncompressed truecolor files stored
 * bottom-up in BGR are reordered to top-down RGB, greyscale files stored top-down are read as they
 * are, and RLE files are refused. Encoding writes 32-bit BGRA, top row first, with the top-down
 * bit set, and decodes back to the input.
 */
package com.torsanix.linden.llimage

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ImageRawTGATest {
    /**
     * Image type is byte 2, the low bytes of width and height are bytes 12 and 14, and bits per
     * pixel and the descriptor are bytes 16 and 17. The high bytes are left zero, so sizes over
     * 255 are out of reach.
     */
    private fun header(type: Int, w: Int, h: Int, bpp: Int, desc: Int) = byteArrayOf(
        0, 0, type.toByte(), 0, 0, 0, 0, 0, 0, 0, 0, 0,
        w.toByte(), 0, h.toByte(), 0, bpp.toByte(), desc.toByte(),
    )

    private fun bytes(vararg v: Int) = ByteArray(v.size) { v[it].toByte() }

    @Test
    fun decodesTruecolorBottomUpAndGreyTopDown() {
        // 2x2, 24 bpp, descriptor 0: the file's first row is the bottom row, pixels stored BGR
        val tga = header(2, 2, 2, 24, 0) + bytes(3, 2, 1, 6, 5, 4, 9, 8, 7, 12, 11, 10)
        val rgb = ImageRawTGA.decode(tga)!!
        assertEquals(3, rgb.components)
        // The file's second row (7 8 9, 10 11 12) becomes the top row, and each BGR triple is
        // reversed into RGB.
        assertArrayEquals(bytes(7, 8, 9, 10, 11, 12, 1, 2, 3, 4, 5, 6), rgb.data)
        // type 3 greyscale, 8 bpp, top-down
        val grey = ImageRawTGA.decode(header(3, 2, 1, 8, 0x20) + bytes(0x40, 0xC0))!!
        assertEquals(1, grey.components)
        assertArrayEquals(bytes(0x40, 0xC0), grey.data)
        // RLE (type 10) is not read
        assertNull(ImageRawTGA.decode(header(10, 1, 1, 24, 0) + bytes(0, 0, 0, 0)))
    }

    @Test
    fun encodeWritesTopRowFirstUnderTheTopDownBit() {
        val image = ImageRaw(1, 2, 4, bytes(1, 2, 3, 4, 5, 6, 7, 8))
        val tga = ImageRawTGA.encode(image)
        // Descriptor 40 is 0x20 for top-down plus 8 alpha bits, as TGA uses the low four bits for
        // the alpha bit count.
        assertArrayEquals(header(2, 1, 2, 32, 40), tga.copyOf(18))
        // top row first, BGRA
        assertArrayEquals(bytes(3, 2, 1, 4, 7, 6, 5, 8), tga.copyOfRange(18, tga.size))
        // Decoding the encoded file restores the original RGBA bytes.
        assertArrayEquals(image.data, ImageRawTGA.decode(tga)!!.data)
    }
}
