/*
 * A decoded image held as bytes: width x height pixels of `components` bytes each (1 grey, 2 grey
 * and alpha, 3 RGB, 4 RGBA), rows from top to bottom. convertToType repacks the pixels with
 * another component count.
 */
package com.torsanix.linden.llimage

class ImageRaw(val width: Int, val height: Int, val components: Int, val data: ByteArray) {

    /**
     * Copy with [components] bytes per pixel: grey is spread over R, G and B, colour is reduced to
     * its luminance, alpha is kept when both sides have it and is opaque when only the target has it.
     */
    fun convertToType(components: Int): ImageRaw {
        if (components == this.components) return this
        val src = this.components
        val out = ByteArray(width * height * components)
        for (p in 0 until width * height) {
            val s = p * src
            val d = p * components
            val r = data[s].toInt() and 0xFF
            val g = if (src >= 3) data[s + 1].toInt() and 0xFF else r
            val b = if (src >= 3) data[s + 2].toInt() and 0xFF else r
            if (components >= 3) {
                out[d] = r.toByte()
                out[d + 1] = g.toByte()
                out[d + 2] = b.toByte()
            } else {
                out[d] = ((r * 299 + g * 587 + b * 114) / 1000).toByte()
            }
            // Alpha is the last byte of a 2- or 4-component pixel.
            if (components % 2 == 0) out[d + components - 1] = if (src % 2 == 0) data[s + src - 1] else -1
        }
        return ImageRaw(width, height, components, out)
    }
}
