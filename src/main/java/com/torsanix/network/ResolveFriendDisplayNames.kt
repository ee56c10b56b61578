/*
 * Fills in friend display names after login by asking the profile manager first, then sending a
 * UDP name request for whatever it didn't resolve. The public function picks which IDs need the
 * fallback, and the private helper suspends until the agent is in-world before sending, so a
 * caller may wait about 130 seconds in all.
 */
package com.torsanix.network

import android.util.Log
import java.util.UUID
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Resolve display names for every friend in [friendIds]: tries the
 * `GetDisplayNames` capability and, for any IDs the cap doesn't recognise,
 * falls back to a bulk UDP `UUIDNameRequest` once the agent is in-world.
 *
 * If capabilities aren't ready within 10s, or the cap lookup fails, every
 * friend goes through the UDP fallback instead.
 */
internal suspend fun resolveFriendDisplayNames(
    protocol: SecondLifeProtocol,
    friendIds: List<UUID>,
) {
    try {
        // A timeout yields null, which the elvis turns into false, so slow capability setup is
        // handled the same as a failed one.
        val capsReady = withTimeoutOrNull(10_000L) {
            protocol.awaitCapabilitiesReady()
        } ?: false

        if (!capsReady) {
            Log.w(
                "SLProtocol",
                "[LOGIN DATA] Capabilities not ready in 10s; deferring UDP UUIDNameRequest " +
                    "for ${friendIds.size} friends until in-world"
            )
            sendBulkUUIDNameRequest(protocol, "caps-timeout", friendIds)
            return
        }

        val capNames = protocol.app.profileManager.getDisplayNames(friendIds)
        for ((id, name) in capNames) {
            protocol.app.friendsManager.updateFriendName(id, name)
        }
        Log.i(
            "SLProtocol",
            "[LOGIN DATA] ✓ Resolved display names for ${capNames.size}/${friendIds.size} friends via cap"
        )

        // Membership is checked against the returned keys, so an ID the lookup answered is never
        // re-requested; for example, 40 friends with 37 names leaves 3 for UDP.
        val missing = friendIds.filter { it !in capNames.keys }
        if (missing.isNotEmpty()) {
            Log.i(
                "SLProtocol",
                "[LOGIN DATA] Will fall back to UUIDNameRequest for ${missing.size} " +
                    "unresolved friends once in-world"
            )
            sendBulkUUIDNameRequest(protocol, "cap-unresolved", missing)
        }
    } catch (e: Exception) {
        Log.w(
            "SLProtocol",
            "[LOGIN DATA] Failed to resolve some display names: ${e.message}"
        )
        // The whole list is re-sent here, including friends whose names were already applied
        // before the exception.
        sendBulkUUIDNameRequest(protocol, "cap-error", friendIds)
    }
}

/** Waits up to 120s for the agent to reach AgentMovementComplete, then sends
 * one bulk `UUIDNameRequest` for [ids]. */
private suspend fun sendBulkUUIDNameRequest(
    protocol: SecondLifeProtocol,
    tag: String,
    ids: List<UUID>,
) {
    // Returning before the in-world wait keeps an empty list from blocking for up to 120s.
    if (ids.isEmpty()) return
    val inWorld = withTimeoutOrNull(120_000L) {
        protocol.awaitAgentInWorld()
    } ?: false
    if (!inWorld) {
        Log.w(
            "SLProtocol",
            "[LOGIN DATA] Skipping $tag UUIDNameRequest — agent never reached " +
                "AgentMovementComplete in 120s"
        )
        // No retry follows, so those friends keep whatever names they already had.
        return
    }
    try {
        Log.i(
            "SLProtocol",
            "[LOGIN DATA] Sending $tag UUIDNameRequest for ${ids.size} ids (agent in-world)"
        )
        protocol.app.udpConnection.sendUUIDNameRequest(ids)
    } catch (e: Exception) {
        Log.w(
            "SLProtocol",
            "[LOGIN DATA] $tag UUIDNameRequest fallback failed: ${e.message}"
        )
    }
}
