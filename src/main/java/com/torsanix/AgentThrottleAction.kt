/*
 * Suspendable action that asks the app to apply its adaptive agent throttle, passing true.
 */
package com.torsanix

/**
 * Applies the adaptive agent throttle on the app.
 */
class AgentThrottleAction(
    private val app: LinkpointApp,
) {
    suspend operator fun invoke() {
        app.applyAdaptiveAgentThrottle(true)
    }
}
