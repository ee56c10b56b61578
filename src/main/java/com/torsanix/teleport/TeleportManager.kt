/*
 * Teleports the agent and keeps where it is. A request (home: TeleportLandmarkRequest with no
 * landmark; a region and position: TeleportLocationRequest, the region's handle found by name on
 * the map; a SLURL: its region and position; a lure: TeleportLureRequest) is followed through the
 * simulator's TeleportStart and TeleportProgress (status) to TeleportLocal or TeleportFinish, or to
 * TeleportFailed, and ends in one TeleportResult. A finish names the destination's simulator: the
 * circuit moves there (same circuit code, the finish's seed capability) and the arrival
 * (AgentMovementComplete) completes the teleport; each arrival is kept in the history. Lures that
 * other residents send (ImprovedInstantMessage, lure dialog) come out of incomingLures, and
 * sendTeleportLure offers one (StartLure). The world map's regions come from MapBlockRequest and
 * MapNameRequest through MapBlockReply.
 */
package com.torsanix.teleport

import android.content.Context
import com.torsanix.LinkpointApp
import com.torsanix.protocol.messages.AgentMovementCompleteData
import com.torsanix.protocol.messages.ImprovedInstantMessageData
import com.torsanix.protocol.messages.MessageParser
import com.torsanix.protocol.messages.MessageReader
import com.torsanix.protocol.messages.MessageWriter
import com.torsanix.protocol.messages.RegionHandshakeData
import com.torsanix.protocol.messages.TeleportFailedData
import com.torsanix.protocol.messages.TeleportFinishData
import com.torsanix.protocol.messages.TeleportProgressData
import com.torsanix.protocol.types.LLVector3
import com.torsanix.ui.map.MapRegion
import com.torsanix.ui.map.RegionAccess
import com.torsanix.ui.teleport.TeleportHistoryEntry
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject

class TeleportManager(private val app: LinkpointApp) {

    private class Pending(val targetName: String?) {
        val result = CompletableDeferred<TeleportResult>()
        @Volatile var finish: TeleportFinishData? = null
        @Volatile var arrivedName: String? = null
    }

    @Volatile private var pending: Pending? = null

    private val _status = MutableStateFlow<String?>(null)
    /** The latest progress line while a teleport is under way; null when none is. */
    val status: StateFlow<String?> = _status.asStateFlow()

    private val _regionName = MutableStateFlow("")
    /** The region the agent is in. */
    val regionName: StateFlow<String> = _regionName.asStateFlow()
    @Volatile var regionHandle = 0L
        private set
    @Volatile var position = LLVector3.zero()
        private set

    private val _lastResult = MutableStateFlow<TeleportResult?>(null)
    /** How the latest teleport ended, for the screens that started one. */
    val lastResult: StateFlow<TeleportResult?> = _lastResult.asStateFlow()

    private val _incomingLures = MutableSharedFlow<TeleportLure>(extraBufferCapacity = 8)
    /** Teleport offers from other residents, as they arrive. */
    val incomingLures: SharedFlow<TeleportLure> = _incomingLures.asSharedFlow()

    private val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val _history = MutableStateFlow(loadHistory())
    /** Finished teleports, newest first; kept across runs. */
    val history: StateFlow<List<TeleportHistoryEntry>> = _history.asStateFlow()

    private val mapReplies = MutableSharedFlow<List<MapRegion>>(extraBufferCapacity = 16)

    init {
        app.udpConnection.registerHandler(TELEPORT_START) { if (pending != null) _status.value = "Teleport started" }
        app.udpConnection.registerHandler(TELEPORT_LOCAL) { body ->
            val r = MessageReader(body).apply { skip(16 + 4) }
            val p = pending ?: return@registerHandler
            arrive(p, _regionName.value, regionHandle, LLVector3(r.f32(), r.f32(), r.f32()))
        }
        app.udpConnection.registerHandler(MAP_BLOCK_REPLY) { body -> mapReplies.tryEmit(readMapBlocks(body)) }
        // on the circuit's own thread, in the order the simulator sent them
        listOf(
            TELEPORT_PROGRESS,
            TELEPORT_FINISH,
            TELEPORT_FAILED,
            REGION_HANDSHAKE,
            AGENT_MOVEMENT_COMPLETE,
            IMPROVED_INSTANT_MESSAGE,
        ).forEach { id ->
            app.udpConnection.registerHandler(id) { body -> MessageParser.parseByMessageId(id, body)?.let(::onMessage) }
        }
    }

    suspend fun teleportHome(): TeleportResult =
        done(teleport(null, TELEPORT_LANDMARK_REQUEST) { uuid(UUID(0, 0)) })

    /** Finds [regionName] on the map and asks for a teleport to x, y, z in it. */
    suspend fun teleportToLocation(regionName: String, x: Float, y: Float, z: Float): TeleportResult {
        if (!connected()) return done(NOT_CONNECTED)
        val region = findRegion(regionName)
            ?: return done(TeleportResult.Failure("There is no region named $regionName"))
        return done(teleport(region.name, TELEPORT_LOCATION_REQUEST) {
            u64(handleOf(region.x, region.y)).vector(x, y, z).vector(1f, 0f, 0f)
        })
    }

    suspend fun teleportToSLURL(slurl: String): TeleportResult {
        val link = Slurl.parse(slurl) ?: return done(TeleportResult.Failure("Not a location link: $slurl"))
        return teleportToLocation(link.regionName, link.x, link.y, link.z)
    }

    suspend fun acceptTeleportLure(lure: TeleportLure): TeleportResult =
        done(teleport(lure.regionName.ifBlank { null }, TELEPORT_LURE_REQUEST) {
            uuid(lure.lureId).u32(TELEPORT_FLAGS_VIA_LURE)
        })

    /** Offers [target] a teleport to where the agent is; false when there is no circuit to send it on. */
    suspend fun sendTeleportLure(target: UUID, message: String): Boolean =
        send(START_LURE) { u8(0).var1(message).u8(1).uuid(target) }

    /** The regions of the map between the two grid corners (inclusive), as the simulator answers. */
    suspend fun mapBlocks(minX: Int, minY: Int, maxX: Int, maxY: Int): List<MapRegion> = coroutineScope {
        val found = LinkedHashMap<Pair<Int, Int>, MapRegion>()
        val first = CompletableDeferred<Unit>()
        val collector = launch(start = CoroutineStart.UNDISPATCHED) {
            mapReplies.collect { list ->
                synchronized(found) {
                    list.filter { it.x in minX..maxX && it.y in minY..maxY }.forEach { found[it.x to it.y] = it }
                }
                first.complete(Unit)
            }
        }
        if (send(MAP_BLOCK_REQUEST) { u32(0).u32(0).u8(0).u16(minX).u16(maxX).u16(minY).u16(maxY) }) {
            withTimeoutOrNull(REPLY_TIMEOUT_MS) {
                first.await()
                delay(QUIET_MS)
            }
        }
        collector.cancel()
        synchronized(found) { found.values.toList() }
    }

    /** The region called [name] (any case), or null when the map has none. */
    suspend fun findRegion(name: String): MapRegion? = coroutineScope {
        val match = async(start = CoroutineStart.UNDISPATCHED) {
            mapReplies.first { list -> list.isEmpty() || list.any { it.name.equals(name, true) } }
                .firstOrNull { it.name.equals(name, true) }
        }
        val sent = send(MAP_NAME_REQUEST) { u32(0).u32(0).u8(0).var1(name) }
        (if (sent) withTimeoutOrNull(REPLY_TIMEOUT_MS) { match.await() } else null).also { match.cancel() }
    }

    private fun done(result: TeleportResult) = result.also { _lastResult.value = it }

    private fun connected() = app.sessionManager.agentId != null && app.udpConnection.isOpen

    private fun send(messageId: Int, fill: MessageWriter.() -> Unit) = app.sendAgentRequest(messageId, fill)

    private suspend fun teleport(targetName: String?, messageId: Int, fill: MessageWriter.() -> Unit): TeleportResult {
        if (!connected()) return NOT_CONNECTED
        val p = Pending(targetName)
        synchronized(this) {
            if (pending != null) return TeleportResult.Failure("A teleport is already under way")
            pending = p
        }
        return try {
            _status.value = "Requesting teleport"
            if (!send(messageId, fill)) return NOT_CONNECTED
            withTimeoutOrNull(TELEPORT_TIMEOUT_MS) { p.result.await() }
                ?: TeleportResult.Failure("The teleport timed out")
        } finally {
            pending = null
            _status.value = null
        }
    }

    private fun onMessage(m: Any) {
        val p = pending
        when (m) {
            is TeleportProgressData -> if (p != null) _status.value = m.message
            is TeleportFailedData ->
                p?.result?.complete(TeleportResult.Failure(m.reason.ifBlank { "The teleport failed" }))
            is TeleportFinishData -> if (p != null) moveCircuit(p, m)
            is RegionHandshakeData ->
                if (p?.finish != null) p.arrivedName = m.simName else _regionName.value = m.simName
            is AgentMovementCompleteData -> {
                val finish = p?.finish
                if (finish != null) arrive(p, p.arrivedName ?: _regionName.value, finish.regionHandle, m.position)
                else {
                    regionHandle = m.regionHandle
                    position = m.position
                }
            }
            is ImprovedInstantMessageData -> if (m.dialog == IM_LURE_USER) {
                val region = String(m.binaryBucket, Charsets.UTF_8).trimEnd('\u0000')
                _incomingLures.tryEmit(
                    TeleportLure(m.id, m.fromAgentId, m.fromAgentName, region, m.message, m.timestamp),
                )
            }
        }
    }

    /** The finish names the destination's simulator: the circuit goes there and waits for the arrival. */
    private fun moveCircuit(p: Pending, finish: TeleportFinishData) {
        p.finish = finish
        _status.value = "Arriving"
        val agentId = app.sessionManager.agentId ?: return
        val sessionId = app.sessionManager.sessionId ?: return
        val code = app.udpConnection.circuitCode
        app.applicationScope.launch {
            if (app.coreNetworkingService.connect(finish.simIp.hostAddress, finish.simPort, code, agentId, sessionId)) {
                if (finish.seedCapability.isNotBlank()) app.capabilityManager.start(finish.seedCapability)
            } else {
                p.result.complete(TeleportResult.Failure("The destination region did not answer"))
            }
        }
    }

    private fun arrive(p: Pending, arrivedName: String, handle: Long, at: LLVector3) {
        val name = p.targetName ?: arrivedName
        if (p.result.isCompleted) return
        _regionName.value = name
        regionHandle = handle
        position = at
        val entry = TeleportHistoryEntry(name, at.x, at.y, at.z, System.currentTimeMillis())
        _history.value = (listOf(entry) + _history.value).take(HISTORY_SIZE)
        val json = JSONArray(_history.value.map {
            JSONObject().put("region", it.regionName).put("x", it.x.toDouble()).put("y", it.y.toDouble())
                .put("z", it.z.toDouble()).put("time", it.timestamp)
        })
        prefs.edit().putString(KEY_HISTORY, json.toString()).apply()
        // last, so that the teleport's caller sees where it arrived
        p.result.complete(TeleportResult.Success(name))
    }

    private fun loadHistory(): List<TeleportHistoryEntry> = runCatching {
        val json = JSONArray(prefs.getString(KEY_HISTORY, null) ?: return emptyList())
        List(json.length()) { i ->
            json.getJSONObject(i).run {
                TeleportHistoryEntry(
                    getString("region"),
                    getDouble("x").toFloat(),
                    getDouble("y").toFloat(),
                    getDouble("z").toFloat(),
                    getLong("time"),
                )
            }
        }
    }.getOrDefault(emptyList())

    /** MapBlockReply: AgentData (AgentID, Flags), then each Data block (X, Y, Name, Access, ...). */
    private fun readMapBlocks(body: ByteArray): List<MapRegion> = runCatching {
        val r = MessageReader(body).apply { skip(16 + 4) }
        List(r.u8()) {
            val x = r.u16()
            val y = r.u16()
            val name = r.var1()
            val access = r.u8()
            r.skip(4 + 1 + 1 + 16)
            val level = when (access) {
                ACCESS_MATURE -> RegionAccess.MODERATE
                ACCESS_ADULT -> RegionAccess.ADULT
                else -> RegionAccess.GENERAL
            }
            MapRegion(name, x, y, access < ACCESS_DOWN, level)
        }.filter { it.name.isNotEmpty() }
    }.getOrDefault(emptyList())

    companion object {
        private const val PREFS = "teleport_history"
        private const val KEY_HISTORY = "entries"
        private const val HISTORY_SIZE = 50
        private const val TELEPORT_TIMEOUT_MS = 60_000L
        private const val REPLY_TIMEOUT_MS = 10_000L
        private const val QUIET_MS = 300L
        private val NOT_CONNECTED = TeleportResult.Failure("Not connected to a region")

        private fun low(n: Int) = 0xFFFF0000.toInt() or n
        val TELEPORT_LOCATION_REQUEST = low(63)
        val TELEPORT_LOCAL = low(64)
        val TELEPORT_LANDMARK_REQUEST = low(65)
        val START_LURE = low(70)
        val TELEPORT_LURE_REQUEST = low(71)
        val TELEPORT_START = low(73)
        private val TELEPORT_PROGRESS = low(66)
        private val TELEPORT_FINISH = low(69)
        private val TELEPORT_FAILED = low(74)
        private val REGION_HANDSHAKE = low(148)
        private val AGENT_MOVEMENT_COMPLETE = low(250)
        private val IMPROVED_INSTANT_MESSAGE = low(254)
        val MAP_BLOCK_REQUEST = low(407)
        val MAP_NAME_REQUEST = low(408)
        val MAP_BLOCK_REPLY = low(409)
        private const val TELEPORT_FLAGS_VIA_LURE = 1 shl 2
        private const val IM_LURE_USER = 22
        private const val ACCESS_MATURE = 21
        private const val ACCESS_ADULT = 42
        private const val ACCESS_DOWN = 254

        /** The region handle of the region at grid cell x, y (its corner in metres, x high, y low). */
        fun handleOf(gridX: Int, gridY: Int): Long = ((gridX.toLong() * 256) shl 32) or (gridY.toLong() * 256)
    }
}
