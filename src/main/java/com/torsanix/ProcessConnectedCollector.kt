/*
 * Flow collector that passes every emitted connection flag straight to the connection service's
 * static setter, keeping that service in step with the flow without holding state.
 */
package com.torsanix

import com.torsanix.service.LinkpointConnectionService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors connection state into [com.torsanix.service.LinkpointConnectionService.setProcessConnected].
 */
class ProcessConnectedCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        LinkpointConnectionService.setProcessConnected(value)
    }
}
