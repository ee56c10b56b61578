/*
 * Holds an LLSD date, built from a Date or from epoch milliseconds. It is written as UTC ISO-8601
 * text in XML, or as a 'd' marker plus a double of seconds in binary.
 */
package com.torsanix.protocol.llsd

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date

data class LLSDDate(val value: Date) : LLSDValue() {
    constructor(timestamp: Long) : this(Date(timestamp))
    
    override fun toXML(): String {
        val instant = value.toInstant()
        val formatted = ISO_8601_FORMATTER.format(instant)
        return "<date>$formatted</date>"
    }
    
    override fun toBinary(): ByteArray {
        // Milliseconds become fractional seconds, so 1500 ms gives 1.5.
        val timestamp = value.time / 1000.0
        val buffer = ByteBuffer.allocate(9)
        buffer.order(ByteOrder.BIG_ENDIAN)
        buffer.put('d'.code.toByte())
        // The byte order changes only for the double, since the single marker byte is the same in
        // either order.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putDouble(timestamp)
        return buffer.array()
    }
    
    companion object {
        private val ISO_8601_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(ZoneOffset.UTC)
    }
}
