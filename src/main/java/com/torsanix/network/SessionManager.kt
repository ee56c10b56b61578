/*
 * The signed-in session: who the agent is and how its connection stands. The protocol sets the ids
 * on a successful login and moves connectionState as the circuit comes up, drops and reconnects;
 * the screens collect connectionState.
 */
package com.torsanix.network

import com.torsanix.app.bootstrap.SessionStateProvider
import com.torsanix.network.events.ConnectionState
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SessionManager : SessionStateProvider {
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    @Volatile var agentId: UUID? = null
    @Volatile var sessionId: UUID? = null
    @Volatile var avatarName: String = ""

    override fun setConnectionState(state: ConnectionState) {
        _connectionState.value = state
    }
}
