/*
 * Stand-in for the push service (the platform's push messaging), which these machines lack: the
 * app receives its wake events from events; deliver() hands one to it, as the service would when
 * a message arrives for the signed-out or sleeping app.
 */
package com.torsanix.push

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object PushService {
    private val _events = MutableSharedFlow<PushEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<PushEvent> = _events.asSharedFlow()

    fun deliver(event: PushEvent): Boolean = _events.tryEmit(event)
}
