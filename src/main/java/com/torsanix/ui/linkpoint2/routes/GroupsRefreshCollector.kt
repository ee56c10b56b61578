/*
 * Turns each group event into a counter increment on a Compose state, so composables reading it
 * recompose; the event itself is ignored.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.runtime.MutableState
import com.torsanix.groups.GroupEvent
import kotlinx.coroutines.flow.FlowCollector

/** Bumps refreshTick whenever a group event is emitted. */
internal class GroupsRefreshCollector(
    private val refreshTickState: MutableState<Int>,
) : FlowCollector<GroupEvent> {
    override suspend fun emit(value: GroupEvent) {
        refreshTickState.value = refreshTickState.value + 1
    }
}
