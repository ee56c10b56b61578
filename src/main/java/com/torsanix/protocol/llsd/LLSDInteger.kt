/*
 * Holds an LLSD 32-bit integer, written as decimal text in XML or as an 'i' marker plus four
 * big-endian bytes in binary.
 */
package com.torsanix.protocol.llsd

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class LLSDInteger(val value: Int) : LLSDValue() {
    override fun toXML(): String {
        return "<integer>$value</integer>"
    }
    
    override fun toBinary(): ByteArray {
        val buffer = ByteBuffer.allocate(5).order(ByteOrder.BIG_ENDIAN)
        buffer.put('i'.code.toByte())
        buffer.putInt(value)
        return buffer.array()
    }
}
