/*
 * Enumerates the delivery states a chat message can be in.
 */
package com.torsanix.ui.chat

enum class MessageStatus {
    SENDING,
    SENT,
    DELIVERED,
    READ,
    FAILED,
}
