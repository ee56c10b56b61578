package com.torsanix.linden.llimage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class ImageRawJ2CTest {
    @Test
    fun readsSizeFromTheSizMarker() {
        // SOC, then SIZ: Lsiz 41, Rsiz 0, Xsiz 512, Ysiz 256, padded past the 48-byte minimum
        val header = byteArrayOf(
            0xFF.toByte(), 0x4F, 0xFF.toByte(), 0x51, 0, 41, 0, 0,
            0, 0, 2, 0, 0, 0, 1, 0,
        ) + ByteArray(40)
        assertEquals(512, ImageRawJ2C.getWidth(header))
        assertEquals(256, ImageRawJ2C.getHeight(header))
        assertNotNull(ImageRawJ2C.decode(header))
        // no SIZ marker, or too short to hold one
        assertEquals(0, ImageRawJ2C.getWidth(ByteArray(48)))
        assertEquals(0, ImageRawJ2C.getHeight(header.copyOf(20)))
        assertNull(ImageRawJ2C.decode(ByteArray(48)))
    }
}
