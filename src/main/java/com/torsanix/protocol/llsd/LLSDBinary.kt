/*
 * Wraps raw bytes as an LLSD value, written as base64 in XML or as a tagged, length-prefixed block
 * in binary.
 */
package com.torsanix.protocol.llsd

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64

data class LLSDBinary(val value: ByteArray) : LLSDValue() {
    override fun toXML(): String {
        val base64 = Base64.getEncoder().encodeToString(value)
        return "<binary>$base64</binary>"
    }
    
    override fun toBinary(): ByteArray {
        // The five extra bytes are the 'b' marker plus a four-byte big-endian length, so 3 data
        // bytes give 8 in total.
        val buffer = ByteBuffer.allocate(value.size + 5).order(ByteOrder.BIG_ENDIAN)
        buffer.put('b'.code.toByte())
        buffer.putInt(value.size)
        buffer.put(value)
        return buffer.array()
    }
    
    /**
     * Compares array contents, because the data-class default compares array references.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LLSDBinary) return false
        return value.contentEquals(other.value)
    }
    
    override fun hashCode(): Int {
        return value.contentHashCode()
    }
}
