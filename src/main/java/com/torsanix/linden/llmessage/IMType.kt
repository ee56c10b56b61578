/*
 * Dialog kinds of an instant message, each with its Dialog byte on the wire: NOTHING_SPECIAL (0)
 * is a plain message, SESSION_SEND (17) a line in a group or conference session, LURE_USER (22) a
 * teleport offer.
 */
package com.torsanix.linden.llmessage

enum class IMType(val value: Int) {
    NOTHING_SPECIAL(0),
    SESSION_SEND(17),
    LURE_USER(22);

    companion object {
        /** The kind with this Dialog byte, or null for one the app does not handle. */
        fun fromValue(value: Int): IMType? = entries.firstOrNull { it.value == value }
    }
}
