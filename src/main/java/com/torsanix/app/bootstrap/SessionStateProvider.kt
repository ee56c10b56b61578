/*
 * Declares one method through which callers pass a ConnectionState value to an implementer.
 */
package com.torsanix.app.bootstrap

import com.torsanix.network.events.ConnectionState

interface SessionStateProvider {
    fun setConnectionState(state: ConnectionState)
}
