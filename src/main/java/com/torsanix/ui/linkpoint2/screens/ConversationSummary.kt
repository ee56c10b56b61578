/*
 * One conversation row; unread defaults to zero, online and isGroup false.
 */
package com.torsanix.ui.linkpoint2.screens

data class ConversationSummary(
    val id: String,
    val name: String,
    val lastMessage: String,
    val timestamp: String,
    val unread: Int = 0,
    val online: Boolean = false,
    val isGroup: Boolean = false,
)
