/*
 * Contract of an image file format: its file extension, and conversion of an ImageRaw to the
 * format's bytes and back (null when the bytes cannot be decoded).
 */
package com.torsanix.linden.llimage

interface ImageCodec {
    val extension: String

    fun encode(raw: ImageRaw): ByteArray

    fun decode(data: ByteArray): ImageRaw?
}
