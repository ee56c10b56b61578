/*
 * Stand-in for a grid (its login server, one region's simulator and its capabilities), for tests
 * and the start command; everything listens on 127.0.0.1 only. It is given a small account list and
 * one region; every answer comes from what the app sent and that data. start() opens the XML-RPC
 * login server (loginUri), the UDP simulator and the HTTP capabilities. tokenAccount tells which
 * account a sign-in portal's token belongs to (the portal that answers the MFA challenge).
 */
package stubs.grid

import java.io.Closeable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class GridStandIn(
    val accounts: List<Account>,
    val region: Region = Region(),
    val tokenAccount: (String) -> String? = { null },
) : Closeable {

    /** An account the login server knows; [mfa] accounts must answer the second-factor challenge. */
    data class Account(val first: String, val last: String, val password: String, val mfa: Boolean = false) {
        val agentId: UUID = UUID.nameUUIDFromBytes("agent:$first $last".lowercase().toByteArray())
        /** "First Last", or "First" for a Resident, as the portal and the MFA store name it. */
        val name get() = if (last.equals("Resident", true)) first else "$first $last"
    }

    data class Region(
        val name: String = "Stand-in Region",
        val gridX: Int = 1000,
        val gridY: Int = 1000,
        val sizeX: Int = 256,
        val sizeY: Int = 256,
    ) {
        val id: UUID = UUID.nameUUIDFromBytes("region:$name".toByteArray())
        val handle: Long get() = (gridX.toLong() * 256 shl 32) or (gridY.toLong() * 256)
    }

    /** A signed-in agent: what login handed out, and where the simulator is with its circuit. */
    class Session(val account: Account, val sessionId: UUID, val circuitCode: Int, val position: FloatArray) {
        @Volatile var client: java.net.SocketAddress? = null
        @Volatile var movementAsked = false
        @Volatile var handshakeReplied = false
    }

    internal val sessions = ConcurrentHashMap<UUID, Session>()
    internal val mfaHashes = ConcurrentHashMap<String, String>()

    val loginServer = LoginServer(this)
    val simulator = SimulatorStandIn(this)
    val capabilities = CapabilityServer(this)

    val loginUri: String get() = "http://127.0.0.1:${loginServer.port}/"

    // The parts of the grid each play (stubs/grid/*StandIn.kt) register their messages,
    // capabilities and login reply fields here, one line a part.
    val objects = ObjectsStandIn(this)
    val agent = AgentStandIn(this)
    val travel = TravelStandIn(this)
    val chat = ChatStandIn(this)
    val friends = FriendsStandIn(this)
    val groups = GroupsStandIn(this)
    val scene = SceneStandIn(this)
    val economy = EconomyStandIn(this)
    val appearance = AppearanceStandIn(this)
    val inventory = InventoryStandIn(this)
    val build = BuildStandIn(this)

    fun start(): GridStandIn {
        simulator.start()
        capabilities.start()
        loginServer.start()
        return this
    }

    fun sessionByCircuit(code: Int): Session? = sessions.values.firstOrNull { it.circuitCode == code }

    override fun close() {
        loginServer.stop()
        simulator.stop()
        capabilities.stop()
    }
}
