/*
 * Receives push events from a flow and hands each one, in collection order, straight to the IM
 * manager's wake handler while the push wake-ups switch (push_wakeups_enabled, default on) is on.
 */
package com.torsanix.chat

import androidx.preference.PreferenceManager
import com.torsanix.LinkpointApp
import com.torsanix.push.PushEvent
import com.torsanix.ui.settings.SettingsKeys

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards [PushEvent]s to [IMManager.handlePushWakeEvent].
 */
internal class PushEventCollector(
    private val manager: IMManager,
) : FlowCollector<PushEvent> {
    override suspend fun emit(value: PushEvent) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(LinkpointApp.instance)
        if (!prefs.getBoolean(SettingsKeys.PUSH_WAKEUPS_ENABLED, true)) return
        manager.handlePushWakeEvent(value)
    }
}
