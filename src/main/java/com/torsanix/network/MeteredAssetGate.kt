/*
 * Whether the device is on a metered network: the app's metered-state collector feeds it, and the
 * adaptive AgentThrottle (LinkpointApp.applyAdaptiveAgentThrottle) asks it for the lower rate.
 */
package com.torsanix.network

class MeteredAssetGate {
    @Volatile var isMetered: Boolean = false
        private set

    fun updateMetered(metered: Boolean) {
        isMetered = metered
    }

    companion object {
        val shared = MeteredAssetGate()
    }
}
