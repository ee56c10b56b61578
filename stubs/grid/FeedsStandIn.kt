/*
 * Stand-in for the grid's live data feeds (web services, not part of the simulator) on 127.0.0.1:
 * GET /lindex answers the exchange's rates and GET /status the open incidents, as JSON, from the
 * small data it holds (set them to change what it answers). The app reaches it through the
 * "feeds_url" setting (LiveDataFeedClient), which [url] gives.
 */
package stubs.grid

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress

class FeedsStandIn : Closeable {
    data class Incident(val title: String, val status: String, val updated: String)

    @Volatile var buyRate = 252.0
    @Volatile var sellRate = 247.5
    @Volatile var volume = 1_250_000L
    @Volatile var incidents = listOf<Incident>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): FeedsStandIn {
        server.createContext("/") { ex ->
            val body = when (ex.requestURI.path) {
                "/lindex" -> """{"buyRate":$buyRate,"sellRate":$sellRate,"volume":$volume""" +
                    ""","updated":"${java.time.Instant.now()}"}"""
                "/status" -> incidents.joinToString(",", """{"incidents":[""", "]}") {
                    """{"title":${quote(it.title)},"status":${quote(it.status)},"updated":${quote(it.updated)}}"""
                }
                else -> null
            }?.toByteArray()
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            ex.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
        return this
    }

    private fun quote(s: String) = "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    override fun close() = server.stop(0)
}
