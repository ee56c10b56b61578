/*
 * LLColor4, an RGBA colour with components in 0..1.
 */
package com.torsanix.protocol.types

data class LLColor4(val r: Float, val g: Float, val b: Float, val a: Float) {
    companion object {
        fun white(): LLColor4 = LLColor4(1f, 1f, 1f, 1f)

        /**
         * Four bytes R, G, B, A as a colour is sent; the wire keeps alpha as 255 - alpha (so that
         * an opaque colour zero-codes well), which is turned back here.
         */
        fun fromBytes(bytes: ByteArray): LLColor4 {
            fun c(i: Int) = (bytes[i].toInt() and 0xFF) / 255f
            return LLColor4(c(0), c(1), c(2), 1f - c(3))
        }
    }
}
