/*
 * Frequency classes each carry a byteSize; LOW and FIXED share four.
 */
package com.torsanix.linden.llmessage

enum class Frequency(val byteSize: Int) {
    HIGH(1),
    MEDIUM(2),
    LOW(4),
    FIXED(4),
}
