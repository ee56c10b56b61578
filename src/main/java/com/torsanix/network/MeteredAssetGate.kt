/*
 * Holds asset and texture downloads back while the device is on a metered network: the app's
 * metered-state collector feeds it, the asset fetchers ask it before downloading.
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
