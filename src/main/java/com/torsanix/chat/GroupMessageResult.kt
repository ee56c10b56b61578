/*
 * The outcome that sendGroupMessage returns for each message.
 */
package com.torsanix.chat

enum class GroupMessageResult {
    SENT,
    QUEUED,
    FAILED,
}
