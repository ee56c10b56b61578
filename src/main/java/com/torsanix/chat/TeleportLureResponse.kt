/*
 * Links chat to teleporting: a teleport-lure chat event is copied into a teleport lure object,
 * which the teleport manager is then asked to accept.
 */
package com.torsanix.chat

import com.torsanix.teleport.TeleportLure
import com.torsanix.teleport.TeleportManager

/**
 * Accepts an incoming teleport lure by forwarding it to
 * [TeleportManager.acceptTeleportLure].
 *
 * Converts the [SLChatEvent.TeleportLure] chat event into the typed
 * [TeleportLure] domain object before handing it to the teleport subsystem.
 */
internal suspend fun respondToLure(
    event: SLChatEvent.TeleportLure,
    manager: TeleportManager,
) {
    // Every field is copied one-to-one; nothing is checked or changed here.
    val lure = TeleportLure(
        lureId = event.lureId,
        fromAgentId = event.fromAgentId,
        fromName = event.fromName,
        regionName = event.regionName,
        message = event.message,
        timestamp = event.timestamp
    )
    // Suspends until the accept call returns; nothing here catches its exceptions.
    manager.acceptTeleportLure(lure)
}
