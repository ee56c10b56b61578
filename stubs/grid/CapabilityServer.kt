/*
 * Stand-in for a region's capabilities over HTTP on 127.0.0.1, LLSD XML bodies: each session's seed
 * capability answers the names it is asked for that this stand-in serves (EventQueueGet,
 * SimulatorFeatures); EventQueueGet holds each request until events queued for that agent arrive
 * (queueEvent) or holdMs pass (502); SimulatorFeatures answers the region's size.
 */
package stubs.grid

import calvozo.llsd.LLSD
import calvozo.llsd.LLSDParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class CapabilityServer(private val grid: GridStandIn) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val queues = ConcurrentHashMap<UUID, LinkedBlockingQueue<Map<String, Any?>>>()
    private val eventIds = ConcurrentHashMap<UUID, Int>()
    var holdMs = 2_000L
    /**
     * Capabilities a part of the stand-in serves (registered from GridStandIn's init): the name the
     * seed is asked for to a handler given the session, the request (method, where a POST names
     * another in X-HTTP-Method-Override that one; LLSD body or null; the query; the path after the
     * name) and answering (status, LLSD content or raw bytes) .
     */
    val handlers = ConcurrentHashMap<String, (GridStandIn.Session, Request) -> Pair<Int, Any?>>()
    class Request(val method: String, val body: Any?, val query: String?, val raw: ByteArray, val path: String)
    val port: Int get() = server.address.port

    fun capUrl(session: GridStandIn.Session, name: String) = "http://127.0.0.1:$port/cap/${session.sessionId}/$name"

    /** Queues an event for the agent's next EventQueueGet. */
    fun queueEvent(agentId: UUID, message: String, body: Map<String, Any?>) {
        queues.computeIfAbsent(agentId) { LinkedBlockingQueue() }.add(mapOf("message" to message, "body" to body))
    }

    fun start() {
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "caps-stand-in").apply { isDaemon = true } }
        server.createContext("/cap/") { ex ->
            // an IOException is the app hanging up on a held request (logout, shutdown)
            runCatching { cap(ex) }.onFailure {
                if (it !is java.io.IOException) {
                    it.printStackTrace()
                    runCatching { reply(ex, 500, null) }
                }
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun cap(ex: HttpExchange) {
        val parts = ex.requestURI.path.split('/')            // "", "cap", session, name
        val session = parts.getOrNull(2)
            ?.let { runCatching { UUID.fromString(it) }.getOrNull() }
            ?.let { grid.sessions[it] }
        if (session == null) return reply(ex, 404, null)
        val raw = ex.requestBody.use { it.readBytes() }
        val body = if (ex.requestMethod == "POST") {
            runCatching { LLSDParser().parse(raw.inputStream()).content }.getOrNull()
        } else {
            null
        }
        when (val name = parts.getOrNull(3)) {
            "seed" -> {
                val served = mapOf("EventQueueGet" to "eq", "SimulatorFeatures" to "features") +
                    handlers.keys.associateWith { it }
                val asked = body as? List<*> ?: emptyList<Any>()
                reply(ex, 200, asked.mapNotNull { n -> served[n]?.let { n.toString() to capUrl(session, it) } }.toMap())
            }
            "eq" -> {
                val queue = queues.computeIfAbsent(session.account.agentId) { LinkedBlockingQueue() }
                val first = queue.poll(holdMs, TimeUnit.MILLISECONDS) ?: return reply(ex, 502, null)
                val events = mutableListOf(first).also { queue.drainTo(it) }
                val id = eventIds.merge(session.account.agentId, 1, Int::plus)
                reply(ex, 200, mapOf("id" to id, "events" to events))
            }
            "features" -> reply(ex, 200, mapOf(
                "RegionSizeX" to grid.region.sizeX,
                "RegionSizeY" to grid.region.sizeY,
                "MeshRezEnabled" to true,
            ))
            else -> handlers[name]?.invoke(
                session,
                Request(
                    ex.requestHeaders.getFirst("X-HTTP-Method-Override") ?: ex.requestMethod,
                    body, ex.requestURI.rawQuery, raw, parts.drop(4).joinToString("/"),
                ),
            )
                ?.let { (status, content) -> reply(ex, status, content) } ?: reply(ex, 404, null)
        }
    }

    private fun reply(ex: HttpExchange, status: Int, content: Any?) {
        val bytes = when (content) {
            null -> ByteArray(0)
            is ByteArray -> content
            else -> LLSD(content).toString().toByteArray()
        }
        ex.responseHeaders.add("Content-Type", "application/llsd+xml")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }
}
