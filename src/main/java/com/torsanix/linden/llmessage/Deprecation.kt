/*
 * Four deprecation states, declared from not deprecated through fully deprecated.
 */
package com.torsanix.linden.llmessage

enum class Deprecation {
    NOT_DEPRECATED,
    UDP_DEPRECATED,
    UDP_BLACKLISTED,
    DEPRECATED,
}
