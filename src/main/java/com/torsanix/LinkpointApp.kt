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
import com.torsanix.assets.CacheManager
import com.torsanix.assets.MeshManager
import com.torsanix.assets.SoundManager
import com.torsanix.assets.TextureManager
import com.torsanix.auth.SavedAccountRepository
import com.torsanix.avatar.AppearanceManager
import com.torsanix.avatar.AvatarManager
import com.torsanix.chat.IMManager
import com.torsanix.core.RegionInfo
import com.torsanix.economy.EconomyManager
import com.torsanix.feeds.LiveDataFeedClient
import com.torsanix.groups.GroupsManager
import com.torsanix.inventory.InventoryManager
import com.torsanix.location.StartLocationManager
import com.torsanix.network.CapabilityManager
import com.torsanix.network.ConnectionKeepAlive
import com.torsanix.network.GridManager
import com.torsanix.network.MeteredAssetGate
import com.torsanix.network.SecondLifeProtocol
import com.torsanix.network.SessionManager
import com.torsanix.network.core.CoreNetworkingService
import com.torsanix.network.core.UdpConnection
import com.torsanix.network.events.ConnectionState
import com.torsanix.network.handleConnectionEvent
import com.torsanix.notifications.NotificationManager
import com.torsanix.objects.ObjectManager
import com.torsanix.protocol.messages.MessageParser
import com.torsanix.protocol.messages.MessageWriter
import com.torsanix.search.SearchManager
import com.torsanix.protocol.messages.ObjectUpdateData
import com.torsanix.protocol.messages.RegionHandshakeData
import com.torsanix.protocol.messages.SoundTriggerData
import com.torsanix.protocol.terrain.LayerDataResult
import com.torsanix.render.RenderManager
import com.torsanix.render.RenderMaterialsManager
import com.torsanix.render.TerrainManager
import com.torsanix.render.prims.TextureEntry
import com.torsanix.render.scene.commands.SceneRenderCommand
import com.torsanix.teleport.TeleportManager
import com.torsanix.ui.settings.SessionLog
import com.torsanix.users.ProfileManager
import com.torsanix.voice.VoiceManager
import com.torsanix.world.AgentControl
import com.torsanix.world.FriendsManager
import com.torsanix.world.NearbyAvatars
import com.torsanix.world.SimulatorFeatures
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Each manager is a lateinit property with a private setter, so only this class assigns it, and
 * here only initializeManagers does. Reading one before that assignment throws
 * UninitializedPropertyAccessException, which is why a few of them get isInitialized checks.
 */
class LinkpointApp : Application() {

    /**
     * SupervisorJob keeps a failing child from cancelling the scope, so the other long-lived
     * collectors launched here keep running after one of them fails. Dispatchers.Default runs them
     * on the shared background pool.
     */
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

    /**
     * There is no replay, so a message emitted while nothing collects is lost. When a collector
     * falls more than 256 messages behind, tryEmit in registerMessageHandlers returns false and
     * that message is dropped rather than blocking the caller.
     */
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

    /**
     * Lets callers that may run before initializeManagers check first, since reading an unassigned
     * lateinit throws.
     */
    fun isTeleportManagerInitialized(): Boolean = ::teleportManager.isInitialized

    /**
     * The property's getter would otherwise be getFriendsManager() on the JVM, clashing with the
     * explicit getFriendsManager() further down. Renaming the generated getter lets both exist.
     */
    @get:JvmName("friendsManagerValue")
    lateinit var friendsManager: FriendsManager
        private set
    lateinit var profileManager: ProfileManager
        private set
    /** The profile manager under the name the profile requests use. */
    val userProfileManager: ProfileManager get() = profileManager
    lateinit var nearbyAvatars: NearbyAvatars
        private set
    /** The region the agent is in, from the simulator's last RegionHandshake; null before one. */
    lateinit var regionInfo: StateFlow<RegionInfo?>
        private set
    lateinit var objectManager: ObjectManager
        private set
    lateinit var agentControl: AgentControl
        private set
    lateinit var groupsManager: GroupsManager
        private set
    lateinit var renderManager: RenderManager
        private set
    lateinit var textureManager: TextureManager
        private set
    lateinit var meshManager: MeshManager
        private set
    lateinit var soundManager: SoundManager
        private set
    lateinit var renderMaterialsManager: RenderMaterialsManager
        private set
    lateinit var terrainManager: TerrainManager
        private set
    lateinit var avatarManager: AvatarManager
        private set

    /** Agent ids of the avatars in the rendered scene. */
    val sceneAvatarEntityIds: MutableSet<UUID> = ConcurrentHashMap.newKeySet()

    /**
     * Delegates to renderManager, so it throws if called before initializeManagers assigns that
     * manager.
     */
    fun publishRenderCommand(command: SceneRenderCommand) = renderManager.publish(command)
    lateinit var economyManager: EconomyManager
        private set
    lateinit var liveDataFeedClient: LiveDataFeedClient
        private set
    lateinit var notificationManager: NotificationManager
        private set
    lateinit var voiceManager: VoiceManager
        private set
    lateinit var appearanceManager: AppearanceManager
        private set

    /**
     * Same guard as isTeleportManagerInitialized; imManager has the same check as a property.
     */
    fun isNotificationManagerInitialized(): Boolean = ::notificationManager.isInitialized
    lateinit var inventoryManager: InventoryManager
        private set
    lateinit var imManager: IMManager
        private set
    val isIMManagerInitialized: Boolean get() = ::imManager.isInitialized
    lateinit var cacheManager: CacheManager
        private set
    lateinit var sessionLog: SessionLog
        private set

    override fun onCreate() {
        super.onCreate()
        // Set before start-up runs, so code reached from ServiceRegistry can already use
        // LinkpointApp.instance.
        instanceOrNull = this
        ServiceRegistry(this).initializeCoreServices()
    }

    /** Creates the managers and connects them to one another; called once from onCreate. */
    fun initializeManagers() {
        sessionManager = SessionManager()
        protocol = SecondLifeProtocol(this)
        udpConnection = UdpConnection()
        // The order of these assignments matters: each constructor takes managers assigned on the
        // lines above it, such as udpConnection here and coreNetworkingService and sessionManager
        // on the next line.
        coreNetworkingService = CoreNetworkingService(udpConnection, applicationScope)
        connectionKeepAlive = ConnectionKeepAlive(coreNetworkingService, sessionManager, applicationScope)
        capabilityManager = CapabilityManager(applicationScope)
        simulatorFeatures = SimulatorFeatures(capabilityManager)
        RegisterMessageHandlersRef(this).invoke()
        // Reads protocol, coreNetworkingService and sessionManager, so it must come after their
        // assignments.
        startConnectionCollectors()
        gridManager = GridManager(this)
        savedAccountRepository = SavedAccountRepository(this)
        startLocationManager = StartLocationManager(this)
        teleportManager = TeleportManager(this)
        searchManager = SearchManager(this)
        profileManager = ProfileManager(this)
        friendsManager = FriendsManager(this)
        nearbyAvatars = NearbyAvatars(udpConnection)
        // SharingStarted.Eagerly starts collecting at once, so value follows each RegionHandshake
        // even before any screen collects. It holds null until the first handshake, then the
        // latest handshake's simName.
        regionInfo = simulatorMessages.filterIsInstance<RegionHandshakeData>().map { RegionInfo(it.simName) }
            .stateIn(applicationScope, SharingStarted.Eagerly, null)
        economyManager = EconomyManager(this)
        liveDataFeedClient = LiveDataFeedClient(this)
        notificationManager = NotificationManager(this)
        voiceManager = VoiceManager(this)
        appearanceManager = AppearanceManager(this)
        inventoryManager = InventoryManager(this)
        groupsManager = GroupsManager(this)
        renderManager = RenderManager()
        textureManager = TextureManager(capabilityManager)
        meshManager = MeshManager(capabilityManager)
        soundManager = SoundManager(capabilityManager)
        renderMaterialsManager = RenderMaterialsManager(capabilityManager)
        terrainManager = TerrainManager(this)
        avatarManager = AvatarManager(sessionManager, simulatorMessages, applicationScope)
        // Must follow the assignments of avatarManager, terrainManager, renderManager and
        // simulatorFeatures, all of which the scene collectors read.
        startSceneCollectors()
        objectManager = ObjectManager(udpConnection)
        agentControl = AgentControl(udpConnection, simulatorMessages, applicationScope)
        val throttle = AgentThrottleAction(this)
        // A StateFlow never emits a value equal to its previous one, so the throttle is sent once
        // per change to true (each arrival in world), plus once at start if the flow already holds
        // true.
        applicationScope.launch { isAgentInWorld.collect { if (it) throttle() } }
        imManager = IMManager(this).also { it.start() }
        cacheManager = CacheManager(this)
        sessionLog = SessionLog(this).also { it.prune() }
        // Appends one log line for each value connectionState emits, as "Connection: " followed by
        // the value's text.
        applicationScope.launch { sessionManager.connectionState.collect { sessionLog.append("Connection: $it") } }
    }

    /**
     * Sends AgentThrottle for the circuit: the full rate, or with [adaptive] a lower one while the
     * network is metered.
     */
    fun applyAdaptiveAgentThrottle(adaptive: Boolean) {
        // Only both conditions lower the rate. For example, adaptive true on a metered network
        // sends 500_000, adaptive true on an unmetered one sends 1_500_000, and adaptive false
        // sends 1_500_000 whatever the network.
        val metered = adaptive && MeteredAssetGate.shared.isMetered
        agentControl.sendThrottle(if (metered) METERED_THROTTLE_BPS else FULL_THROTTLE_BPS)
    }

    /**
     * The Java-style getter that the JvmName on friendsManager makes room for.
     */
    fun getFriendsManager(): FriendsManager = friendsManager

    /**
     * Sends a request whose first two fields are the agent and session ids; false when there is no
     * circuit to send it on.
     */
    fun sendAgentRequest(messageId: Int, fill: MessageWriter.() -> Unit): Boolean {
        // Without an agent id, a session id or an open circuit, nothing is sent and the result is
        // false.
        val agentId = sessionManager.agentId ?: return false
        val sessionId = sessionManager.sessionId ?: return false
        if (!udpConnection.isOpen) return false
        // fill runs after both ids are written, so its fields follow them in the message body.
        // runCatching turns any exception from writing or sending into false instead of throwing
        // to the caller.
        return runCatching {
            udpConnection.sendPacket(messageId, MessageWriter().uuid(agentId).uuid(sessionId).apply(fill).bytes(), true)
        }.isSuccess
    }

    /** Hands the circuit's incoming messages to the parsers of protocol/messages and on to the managers. */
    fun registerMessageHandlers() {
        // Assigning onMessage replaces any earlier handler. Messages the parser returns null for
        // never reach the flow, and tryEmit does not suspend, so this callback never blocks the
        // connection.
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
            // The protocol handles each event first; only after that does a Disconnected event
            // start the issue action.
            coreNetworkingService.events.collect { event ->
                protocol.handleConnectionEvent(event)
                if (event is CoreNetworkingService.ConnectionEvent.Disconnected) issue()
            }
        }
        applicationScope.launch {
            // distinctUntilChanged passes only changes. For example, the states CONNECTING,
            // CONNECTED, CONNECTED map to false, true, true, and the collector sees false, true.
            sessionManager.connectionState.map { it == ConnectionState.CONNECTED }
                .distinctUntilChanged().collect(ProcessConnectedCollector())
        }
        // Each collector has its own coroutine, so a slow one does not hold up the others.
        applicationScope.launch { meteredState().collect(MeteredStateCollector()) }
    }

    /**
     * Scene content reaches the renderer: avatars into the scene's set (and out of the scene), the
     * region size, land patches and detail textures to the terrain, mesh prims and their materials,
     * triggered sounds to the audio output; the engine's own requests for textures and meshes go
     * to the asset managers.
     */
    private fun startSceneCollectors() {
        applicationScope.launch { avatarManager.events.collect(AvatarEventCollector(this@LinkpointApp)) }
        applicationScope.launch { simulatorFeatures.projection.collect(ProjectionCollector(this@LinkpointApp)) }
        applicationScope.launch {
            // One collector serves every message type; any type not matched below is ignored.
            simulatorMessages.collect { message ->
                when (message) {
                    is SoundTriggerData -> launch {
                        message.run { playSoundTrigger(soundId, position.x, position.y, position.z, gain) }
                    }
                    is RegionHandshakeData -> terrainManager.setDetailTextures(message.textureIds.drop(4))
                    is LayerDataResult -> terrainManager.applyLayerData(message)
                    is List<*> -> message.filterIsInstance<ObjectUpdateData>().forEach { update ->
                        val materials = TextureEntry(update.textureEntry).materialIds
                        // A child coroutine fetches the materials only when the texture entry
                        // names some, and one is started for each such update.
                        if (materials.isNotEmpty()) launch { prefetchMaterials(materials) }
                        // A mesh load starts only for updates whose getMeshAssetId is not null.
                        update.getMeshAssetId()?.let { mesh ->
                            launch { loadMeshAndAttach(mesh, update, update.textureEntry) }
                        }
                    }
                }
            }
        }
        // The engine's requests come through these callbacks. Each one returns at once and starts
        // a coroutine, and the result reaches the engine later through the callback it passed in.
        val engine = renderManager.engine
        engine.bitmapSource = { id, onResolved ->
            applicationScope.launch { GlesTextureFetchAction(this@LinkpointApp, id, onResolved)() }
        }
        engine.textureSource = { id, onLoaded ->
            applicationScope.launch { TextureBinderAction(this@LinkpointApp, id, onLoaded)() }
        }
        engine.meshSource = { id, lod, localId, onResolved ->
            applicationScope.launch { MeshLoadAction(this@LinkpointApp, id, lod, localId, onResolved)() }
        }
    }

    /** Whether the default network is metered, as the connectivity manager reports it. */
    private fun meteredState(): Flow<Boolean> = callbackFlow {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Sends the current state first, so a collector has a value before any network change.
        trySend(cm.isActiveNetworkMetered)
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                // Metered means the default network lacks NOT_METERED. This runs on every
                // capability change, not only changes in metering.
                trySend(!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED))
            }
        }
        cm.registerDefaultNetworkCallback(callback)
        // Unregisters the callback when the collector stops.
        awaitClose { cm.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    companion object {
        // The two rates applyAdaptiveAgentThrottle passes to sendThrottle; the full rate is three
        // times the metered one.
        const val FULL_THROTTLE_BPS = 1_500_000f
        const val METERED_THROTTLE_BPS = 500_000f

        // The getter is renamed so it does not clash with getInstanceOrNull() below. @Volatile
        // makes the write in onCreate visible to other threads.
        @get:JvmName("instanceOrNullValue")
        @Volatile
        var instanceOrNull: LinkpointApp? = null
            private set

        // Throws until onCreate has run; code that may run earlier should use instanceOrNull.
        val instance: LinkpointApp
            get() = instanceOrNull ?: throw IllegalStateException("LinkpointApp is not created yet")

        // Static on the JVM, so Java callers reach it without going through Companion.
        @JvmStatic
        fun getInstanceOrNull(): LinkpointApp? = instanceOrNull
    }
}
