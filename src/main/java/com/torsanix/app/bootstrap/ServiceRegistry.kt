/*
 * Hands core service setup to the given app by calling its initializeManagers method.
 */
package com.torsanix.app.bootstrap

import com.torsanix.LinkpointApp

class ServiceRegistry(private val app: LinkpointApp) {
    fun initializeCoreServices() {
        app.initializeManagers()
    }
}
