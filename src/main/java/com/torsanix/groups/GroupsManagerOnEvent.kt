/*
 * Routes an incoming event by its message name to the matching group handler, and silently ignores
 * any other message name.
 */
package com.torsanix.groups

import com.torsanix.protocol.llsd.LLSDMap

/**
 * Handle incoming event
 */
internal fun GroupsManager.onEventBody(message: String, body: LLSDMap) {
    when (message) {
        "GroupNotice" -> handleGroupNotice(body)
        "GroupChat" -> handleGroupChat(body)
        "AgentGroupDataUpdate" -> handleGroupDataUpdate(body)
    }
}
