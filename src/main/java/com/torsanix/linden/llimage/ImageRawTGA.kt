/*
 * Reads and writes uncompressed TGA images as ImageRaw, either type 2 truecolor or type 3
 * greyscale. encode writes the fixed 18-byte header, then the pixels with red and blue exchanged.
 * decode parses the same header layout and places each row according to the descriptor's top-down
 * bit. It then swaps red and blue back. Neither direction handles a color map or run-length
 * encoding.
 */
package com.torsanix.linden.llimage

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * ImageRawTGA — uncompressed TGA read/write.
 */
object ImageRawTGA {
    /**
     * Write ImageRaw to TGA bytes.
     */
    @Throws(IOException::class)
    fun encode(image: ImageRaw): ByteArray {
        val bao = ByteArrayOutputStream()
        val dos = DataOutputStream(bao)

        // TGA Header
        dos.write(0)               // ID length
        dos.write(0)               // Color map type
        // Images with 1 or 2 components are tagged as greyscale.
        dos.write(if (image.components >= 3) 2 else 3)  // Image type: 2=truecolor (RGB/RGBA), 3=grayscale
        dos.writeShort(0)          // Color map origin
        dos.writeShort(0)          // Color map length
        dos.write(0)               // Color map depth
        dos.writeShort(0)          // X origin
        dos.writeShort(0)          // Y origin
        // Width and height, little-endian
        dos.write(image.width and 0xFF)
        dos.write(image.width shr 8 and 0xFF)
        dos.write(image.height and 0xFF)
        dos.write(image.height shr 8 and 0xFF)
        // Images with 1 or 2 components are both written as 8 bits per pixel.
        dos.write(if (image.components == 4) 32 else if (image.components == 3) 24 else 8) // Bits per pixel
        // 40 is 0x20 for a top-down origin plus 8 alpha bits; 32 is the top-down bit alone.
        dos.write(if (image.components == 4) 40 else 32) // Image descriptor: alpha depth + top-down

        // Pixel data stored BGR(A), rows written from the top one down,
        // as the top-down descriptor bit 0x20 says
        val data = image.data
        for (y in 0 until image.height) {
            for (x in 0 until image.width) {
                val offset = (y * image.width + x) * image.components
                // For 1 or 2 components only the first byte of each pixel is written, matching the
                // 8 bits per pixel declared in the header.
                when (image.components) {
                    4 -> {
                        // Write BGRA
                        dos.write(data[offset + 2].toInt() and 0xFF)  // B
                        dos.write(data[offset + 1].toInt() and 0xFF)  // G
                        dos.write(data[offset + 0].toInt() and 0xFF)  // R
                        dos.write(data[offset + 3].toInt() and 0xFF)  // A
                    }
                    3 -> {
                        // Write BGR
                        dos.write(data[offset + 2].toInt() and 0xFF)  // B
                        dos.write(data[offset + 1].toInt() and 0xFF)  // G
                        dos.write(data[offset + 0].toInt() and 0xFF)  // R
                    }
                    else -> {
                        // Greyscale
                        dos.write(data[offset].toInt() and 0xFF)
                    }
                }
            }
        }

        dos.flush()
        return bao.toByteArray()
    }

    /**
     * Read TGA bytes to ImageRaw, or null if the data is invalid or unsupported.
     */
    fun decode(data: ByteArray): ImageRaw? {
        // Any exception, whether from a malformed header or a failed allocation, ends as null.
        return try {
            val bis = ByteArrayInputStream(data)

            // Header fields
            val idLength = bis.read()
            bis.read()  // colorMapType
            val imageType = bis.read()
            // These 9 skipped bytes plus the three single-byte reads above leave the stream at
            // offset 12, where the width field starts.
            bis.skip(5) // colorMapOrigin(2) + colorMapLength(2) + colorMapDepth(1)
            bis.skip(4) // xOrigin + yOrigin

            // Little-endian 16-bit values: bytes 0x00 0x02 give 512. A read past the end returns
            // -1, which makes the value negative, so the check below rejects it.
            val width  = bis.read() or (bis.read() shl 8)
            val height = bis.read() or (bis.read() shl 8)
            val bpp    = bis.read()
            val desc   = bis.read()  // image descriptor

            // The image ID field of idLength bytes lies between the header and the pixels and is
            // skipped.
            bis.skip(idLength.toLong())

            // Components come straight from bits per pixel: 8 gives 1, 16 gives 2, 24 gives 3 and
            // 32 gives 4; anything outside 8..39 is rejected.
            val components = bpp / 8
            if (width <= 0 || height <= 0 || components < 1 || components > 4) return null

            // Bit 0x20 of the descriptor marks the first stored row as the top row; without it,
            // the file's first row is placed at the bottom.
            val topDown = (desc and 0x20) != 0
            val pixels = ByteArray(width * height * components)

            if (imageType == 2 || imageType == 3) {
                // Uncompressed
                val rowBytes = width * components
                val rowBuf = ByteArray(rowBytes)
                for (y in 0 until height) {
                    bis.read(rowBuf)
                    // With height 4 and bit 0x20 clear, file row 0 goes to row 3 and file row 3
                    // goes to row 0.
                    val destY = if (topDown) y else (height - 1 - y)
                    System.arraycopy(rowBuf, 0, pixels, destY * width * components, rowBytes)
                }
            } else {
                // RLE-compressed and other image types are not supported
                return null
            }

            // BGR(A) → RGB(A) swap
            if (components >= 3) {
                // Exchanges bytes 0 and 2 of each pixel and leaves green and alpha in place,
                // turning BGRA into RGBA.
                for (i in 0 until pixels.size step components) {
                    val tmp = pixels[i]
                    pixels[i] = pixels[i + 2]
                    pixels[i + 2] = tmp
                }
            }

            // The pixel array is handed to ImageRaw directly, with rows in top-to-bottom order.
            ImageRaw(width, height, components, pixels)
        } catch (_: Throwable) {
            null
        }
    }
}
