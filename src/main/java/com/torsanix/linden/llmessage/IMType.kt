/*
 * Dialog kinds of an instant message; NOTHING_SPECIAL (Dialog byte 0 on the wire) is a plain
 * message.
 */
package com.torsanix.linden.llmessage

enum class IMType {
    NOTHING_SPECIAL,
}
