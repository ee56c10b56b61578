/*
 * Adapts the receiver's registerMessageHandlers into a no-argument function value, usable wherever
 * a () -> Unit is expected.
 */
package com.torsanix

/**
 * Function reference to [LinkpointApp.registerMessageHandlers] on the given receiver.
 */
class RegisterMessageHandlersRef(
    private val receiver: LinkpointApp,
) : () -> Unit {
    override fun invoke() {
        receiver.registerMessageHandlers()
    }
}
