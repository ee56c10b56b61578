/*
 * A session moves IDLE, NEGOTIATING, ACTIVE, and goes back to IDLE on failure.
 */
package com.torsanix.chat

enum class GroupSessionState {
    IDLE,
    NEGOTIATING,
    ACTIVE,
}
