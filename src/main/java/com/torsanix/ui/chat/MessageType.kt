/*
 * Enumerates the kinds of chat message, each a distinct constant.
 */
package com.torsanix.ui.chat

enum class MessageType {
    NORMAL,
    WHISPER,
    SHOUT,
    EMOTE,
    SYSTEM,
    OBJECT,
}
