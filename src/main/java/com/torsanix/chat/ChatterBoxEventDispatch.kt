/*
 * Routes a ChatterBox event to the IM manager's handler for session start replies, invitations or
 * session events, passing the body map through unchanged.
 */
package com.torsanix.chat

import com.torsanix.protocol.llsd.LLSDMap

/**
 * Dispatch an incoming ChatterBox LLSD event to the matching handler.
 * Unknown message names are ignored.
 */
internal fun IMManager.dispatchChatterBoxEvent(message: String, body: LLSDMap) {
    // Names must match exactly and case-sensitively; anything else falls through with no action.
    when (message) {
        "ChatterBoxSessionStartReply" -> {
            handleSessionStart(body)
        }

        "ChatterBoxInvitation" -> {
            handleInvitation(body)
        }

        "ChatterBoxSessionEventReply" -> {
            handleSessionEvent(body)
        }
    }
}
