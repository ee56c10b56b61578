/*
 * The Application: one instance per process, reachable as LinkpointApp.instance. onCreate hands
 * start-up to ServiceRegistry, which calls initializeManagers; each manager is created and connected
 * there. applicationScope outlives every screen, so work started from a screen (a login) goes on
 * when the screen leaves.
 */
package com.torsanix

import android.app.Application
import com.torsanix.app.bootstrap.ServiceRegistry
import com.torsanix.auth.SavedAccountRepository
import com.torsanix.location.StartLocationManager
import com.torsanix.network.GridManager
import com.torsanix.network.SecondLifeProtocol
import com.torsanix.network.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class LinkpointApp : Application() {

    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    lateinit var sessionManager: SessionManager
        private set
    lateinit var protocol: SecondLifeProtocol
        private set
    lateinit var gridManager: GridManager
        private set
    lateinit var savedAccountRepository: SavedAccountRepository
        private set
    lateinit var startLocationManager: StartLocationManager
        private set

    override fun onCreate() {
        super.onCreate()
        instanceOrNull = this
        ServiceRegistry(this).initializeCoreServices()
    }

    /** Creates the managers and connects them to one another; called once from onCreate. */
    fun initializeManagers() {
        sessionManager = SessionManager()
        protocol = SecondLifeProtocol(this)
        gridManager = GridManager(this)
        savedAccountRepository = SavedAccountRepository(this)
        startLocationManager = StartLocationManager(this)
    }

    companion object {
        @get:JvmName("instanceOrNullValue")
        @Volatile
        var instanceOrNull: LinkpointApp? = null
            private set

        val instance: LinkpointApp
            get() = instanceOrNull ?: throw IllegalStateException("LinkpointApp is not created yet")

        @JvmStatic
        fun getInstanceOrNull(): LinkpointApp? = instanceOrNull
    }
}
