/*
 * Applies a server notice that the active group changed. It publishes the new group ID, refreshes
 * the powers of that group only if it is cached, then emits ActiveGroupChanged to listeners.
 */
package com.torsanix.groups

import android.util.Log
import java.util.UUID

private const val TAG = "GroupsManager"

internal suspend fun GroupsManager.handleActiveGroupUpdateBody(
        groupId: UUID,
        groupTitle: String,
        groupPowers: Long
) {
    Log.i(TAG, "📋 Active group updated: $groupId, title='$groupTitle'")

    _activeGroup.value = groupId

    // Update group powers if we have it in cache
    groups[groupId]?.let { currentGroup ->
        groups[groupId] = currentGroup.copy(powers = groupPowers)
    }

    // Notify listeners
    _groupEvents.emit(GroupEvent.ActiveGroupChanged(groupId, groupTitle))
}
