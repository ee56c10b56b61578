/*
 * Dialog codes of an instant message, carried as the IM's Dialog byte; NOTHING_SPECIAL (0) is a
 * plain message.
 */
package com.torsanix.linden.llmessage

enum class IMType(val value: UByte) {
    NOTHING_SPECIAL(0x00u),
}
