/*
 * Maps an unsigned byte to an online status and back.
 */
package com.torsanix.linden.llmessage

enum class IMOnline(val value: UByte) {
    ONLINE(0x00u),
    OFFLINE(0x01u);

    companion object {
        /**
         * Only zero gives ONLINE; any other byte, such as 0x05, yields OFFLINE.
         */
        fun fromValue(v: UByte): IMOnline = when (v) {
            0x00u.toUByte() -> ONLINE
            else            -> OFFLINE
        }
    }
}
