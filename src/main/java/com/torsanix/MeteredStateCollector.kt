/*
 * Flow collector that forwards every emitted metered flag, unchanged, to the shared metered asset
 * gate, holding no state of its own.
 */
package com.torsanix

import com.torsanix.network.MeteredAssetGate
import kotlinx.coroutines.flow.FlowCollector

/**
 * Propagates metered-connection changes to [com.torsanix.network.MeteredAssetGate].
 */
class MeteredStateCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        MeteredAssetGate.shared.updateMetered(value)
    }
}
