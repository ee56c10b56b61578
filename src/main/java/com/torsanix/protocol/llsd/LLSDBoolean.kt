/*
 * Holds an LLSD boolean, written as a boolean element in XML or as a single ASCII '1' or '0' byte
 * in binary.
 */
package com.torsanix.protocol.llsd

data class LLSDBoolean(val value: Boolean) : LLSDValue() {
    override fun toXML(): String {
        return if (value) "<boolean>true</boolean>" else "<boolean>false</boolean>"
    }
    
    override fun toBinary(): ByteArray {
        return byteArrayOf(if (value) '1'.code.toByte() else '0'.code.toByte())
    }
}
