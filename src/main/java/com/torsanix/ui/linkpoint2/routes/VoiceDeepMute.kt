/*
 * Mutes the participant through the voice manager.
 */
package com.torsanix.ui.linkpoint2.routes

import com.torsanix.LinkpointApp
import java.util.UUID

suspend fun voiceDeepMute(app: LinkpointApp, id: UUID) {
    app.voiceManager.muteParticipant(id)
}
