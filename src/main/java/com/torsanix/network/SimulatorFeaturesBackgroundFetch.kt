/*
 * Runs the app's simulator-features fetch and turns any thrown Exception into a warning log, so
 * the caller never sees that failure.
 */
package com.torsanix.network

import android.util.Log
import com.torsanix.LinkpointApp

/**
 * Fetches simulator features in the background after login.
 */
internal suspend fun SecondLifeProtocol.fetchSimulatorFeaturesInBackground(
    app: LinkpointApp,
) {
    try {
        app.simulatorFeatures.fetchSimulatorFeatures()
    } catch (e: Exception) {
        Log.w("SLProtocol", "SimulatorFeatures background fetch failed: ${e.message}")
    }
}
