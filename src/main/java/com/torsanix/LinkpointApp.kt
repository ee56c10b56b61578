/*
 * The Application: one instance per process, reachable as LinkpointApp.instance. onCreate hands
 * start-up to ServiceRegistry, which calls initializeManagers; each manager is created and connected
 * there. applicationScope outlives every screen, so work started from a screen (a login) goes on
 * when the screen leaves.
 */
package com.torsanix

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.torsanix.app.bootstrap.ServiceRegistry
import com.torsanix.auth.SavedAccountRepository
import com.torsanix.location.StartLocationManager
import com.torsanix.network.CapabilityManager
import com.torsanix.network.ConnectionKeepAlive
import com.torsanix.network.GridManager
import com.torsanix.network.SecondLifeProtocol
import com.torsanix.network.SessionManager
import com.torsanix.network.core.CoreNetworkingService
import com.torsanix.network.core.UdpConnection
import com.torsanix.network.events.ConnectionState
import com.torsanix.network.handleConnectionEvent
import com.torsanix.protocol.messages.MessageParser
import com.torsanix.search.SearchManager
import com.torsanix.teleport.TeleportManager
import com.torsanix.world.SimulatorFeatures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class LinkpointApp : Application() {

    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    lateinit var sessionManager: SessionManager
        private set
    lateinit var protocol: SecondLifeProtocol
        private set
    lateinit var udpConnection: UdpConnection
        private set
    lateinit var coreNetworkingService: CoreNetworkingService
        private set
    lateinit var connectionKeepAlive: ConnectionKeepAlive
        private set
    lateinit var capabilityManager: CapabilityManager
        private set
    lateinit var simulatorFeatures: SimulatorFeatures
        private set

    private val _simulatorMessages = MutableSharedFlow<Any>(extraBufferCapacity = 256)
    /** The simulator's messages as the parsers of protocol/messages read them, for the managers to collect. */
    val simulatorMessages: SharedFlow<Any> = _simulatorMessages.asSharedFlow()

    /** True while the agent is in world on the simulator (AgentMovementComplete came, the circuit holds). */
    val isAgentInWorld: StateFlow<Boolean> get() = coreNetworkingService.agentInWorld
    lateinit var gridManager: GridManager
        private set
    lateinit var savedAccountRepository: SavedAccountRepository
        private set
    lateinit var startLocationManager: StartLocationManager
        private set
    lateinit var teleportManager: TeleportManager
        private set
    lateinit var searchManager: SearchManager
        private set

    fun isTeleportManagerInitialized(): Boolean = ::teleportManager.isInitialized

    override fun onCreate() {
        super.onCreate()
        instanceOrNull = this
        ServiceRegistry(this).initializeCoreServices()
    }

    /** Creates the managers and connects them to one another; called once from onCreate. */
    fun initializeManagers() {
        sessionManager = SessionManager()
        protocol = SecondLifeProtocol(this)
        udpConnection = UdpConnection()
        coreNetworkingService = CoreNetworkingService(udpConnection, applicationScope)
        connectionKeepAlive = ConnectionKeepAlive(coreNetworkingService, sessionManager, applicationScope)
        capabilityManager = CapabilityManager(applicationScope)
        simulatorFeatures = SimulatorFeatures(capabilityManager)
        RegisterMessageHandlersRef(this).invoke()
        startConnectionCollectors()
        gridManager = GridManager(this)
        savedAccountRepository = SavedAccountRepository(this)
        startLocationManager = StartLocationManager(this)
        teleportManager = TeleportManager(this)
        searchManager = SearchManager(this)
    }

    /** Hands the circuit's incoming messages to the parsers of protocol/messages and on to the managers. */
    fun registerMessageHandlers() {
        udpConnection.onMessage = { id, body ->
            MessageParser.parseByMessageId(id, body)?.let { _simulatorMessages.tryEmit(it) }
        }
    }

    /**
     * The session follows the circuit: its events move the connection state, a lost circuit goes to
     * the keep-alive; the connected flag reaches the foreground service and the metered state the
     * asset gate.
     */
    private fun startConnectionCollectors() {
        val issue = ConnectionIssueAction(this)
        applicationScope.launch {
            coreNetworkingService.events.collect { event ->
                protocol.handleConnectionEvent(event)
                if (event is CoreNetworkingService.ConnectionEvent.Disconnected) issue()
            }
        }
        applicationScope.launch {
            sessionManager.connectionState.map { it == ConnectionState.CONNECTED }
                .distinctUntilChanged().collect(ProcessConnectedCollector())
        }
        applicationScope.launch { meteredState().collect(MeteredStateCollector()) }
    }

    /** Whether the default network is metered, as the connectivity manager reports it. */
    private fun meteredState(): Flow<Boolean> = callbackFlow {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        trySend(cm.isActiveNetworkMetered)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                trySend(!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED))
            }
        }
        cm.registerDefaultNetworkCallback(callback)
        awaitClose { cm.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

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
