/*
 * Reads fields of any bit width from a byte array, most significant bit first. A cursor made of
 * bytePos and bitPos carries over between calls, so fields must be read in stream order. getFloat
 * reads 32 bits and reinterprets them as an IEEE float.
 */
package com.torsanix.protocol.terrain

import java.nio.ByteBuffer

/**
 * Bit-level reading from a byte buffer.
 */
class BitBuffer(data: ByteArray) {
    private val buffer = ByteBuffer.wrap(data)
    private var bitPos = 0
    private var bytePos = 0

    fun getBits(numBits: Int): Int {
        val b = byteArrayOf(0, 0, 0, 0)
        var bi = 0
        var bitsInByte = 0
        var n = numBits

        // Bits are read most-significant first and packed into up to four bytes, low byte first
        while (n > 0) {
            val count: Int
            if (n > 8) {
                count = 8
                n -= 8
            } else {
                count = n
                n = 0
            }
            for (i in 0 until count) {
                b[bi] = (b[bi].toInt() shl 1).toByte()
                // Past the end of the data, a zero bit is shifted in instead of throwing.
                if (bytePos < buffer.limit() &&
                    (buffer.get(bytePos).toInt() and 0xFF and (0x80 shr bitPos)) != 0
                ) {
                    b[bi] = (b[bi].toInt() or 1).toByte()
                }
                bitPos++
                bitsInByte++
                if (bitPos >= 8) {
                    bitPos = 0
                    bytePos++
                }
                if (bitsInByte >= 8) {
                    bi++
                    bitsInByte = 0
                }
            }
        }
        // Every 8 bits fill the next byte, low byte first. Example: reading 12 bits from 0xAB then
        // 0xC0 gives b[0] = 0xAB and b[1] = 0x0C, so the result is 0x0CAB.
        return (b[0].toInt() and 0xFF) or
            ((b[1].toInt() and 0xFF) shl 8) or
            ((b[2].toInt() and 0xFF) shl 16) or
            ((b[3].toInt() and 0xFF) shl 24)
    }

    fun getFloat(): Float {
        val bits = getBits(4 * 8)
        return java.lang.Float.intBitsToFloat(bits)
    }

    fun isEOF() = bytePos >= buffer.limit()
}
