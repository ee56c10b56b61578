/*
 * Waits for the first true value on the app's isAgentInWorld flow. It never returns false.
 */
package com.torsanix.network

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Suspends until the app reports that the agent is in-world,
 * then returns that value.
 */
internal suspend fun SecondLifeProtocol.awaitAgentInWorld(): Boolean {
    return app.isAgentInWorld
        .filter { it }
        .first()
}
