/*
 * Suspendable action that tells the app's connection keep-alive that a connection issue occurred.
 */
package com.torsanix

/**
 * Reports a connection issue to the app's connection keep-alive.
 */
class ConnectionIssueAction(
    private val app: LinkpointApp,
) {
    suspend operator fun invoke() {
        app.connectionKeepAlive.notifyConnectionIssue()
    }
}
