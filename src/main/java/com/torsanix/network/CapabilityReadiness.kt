/*
 * Skips false values on the capability manager's isReady flow until the first true. The result is
 * always true, and the call stays suspended until then.
 */
package com.torsanix.network

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Suspends until the capability manager reports that it is ready,
 * then returns that value.
 */
internal suspend fun SecondLifeProtocol.awaitCapabilitiesReady(): Boolean {
    return app.capabilityManager.isReady
        .filter { it }
        .first()
}
