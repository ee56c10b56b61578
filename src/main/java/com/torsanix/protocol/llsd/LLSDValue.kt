/*
 * Base of the class-per-type LLSD values: each one writes itself as an LLSD XML element and as
 * its tagged binary form.
 */
package com.torsanix.protocol.llsd

abstract class LLSDValue {
    abstract fun toXML(): String
    abstract fun toBinary(): ByteArray
}
