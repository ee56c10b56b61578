/*
 * Receives push events from a flow and hands each one, in collection order, straight to the IM
 * manager's wake handler.
 */
package com.torsanix.chat

import com.torsanix.push.PushEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards [PushEvent]s to [IMManager.handlePushWakeEvent].
 */
internal class PushEventCollector(
    private val manager: IMManager,
) : FlowCollector<PushEvent> {
    override suspend fun emit(value: PushEvent) {
        manager.handlePushWakeEvent(value)
    }
}
