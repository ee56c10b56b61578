/*
 * Stand-in for the voice server (a host outside the grid) on 127.0.0.1: channels of participants
 * who joined (POST /join?channel&agent&name), left (POST /leave) or were muted by one listener for
 * that listener alone (POST /mute?...&target); GET /participants answers the list as the asking
 * agent hears it, as JSON [{"id","name","muted"}]. An agent not in the channel gets 403, a target
 * not in it 404. The app reaches it through the "voice_server_url" setting, which [url] gives.
 */
package stubs.grid

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class VoiceStandIn : Closeable {
    private class Channel {
        val names = LinkedHashMap<String, String>()
        val mutes = HashSet<Pair<String, String>>()
    }

    private val channels = ConcurrentHashMap<String, Channel>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): VoiceStandIn {
        server.createContext("/") { ex -> runCatching { handle(ex) }.onFailure { reply(ex, 500, null) } }
        server.start()
        return this
    }

    private fun handle(ex: HttpExchange) {
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val agent = q["agent"] ?: return reply(ex, 400, null)
        val channel = channels.computeIfAbsent(q["channel"] ?: "") { Channel() }
        synchronized(channel) {
            when (ex.requestURI.path) {
                "/join" -> channel.names[agent] = q["name"] ?: agent
                "/leave" -> {
                    channel.names.remove(agent)
                    channel.mutes.removeIf { it.first == agent }
                }
                "/participants" -> Unit
                "/mute" -> {
                    val target = q["target"]
                    if (target == null || target !in channel.names) return reply(ex, 404, null)
                    channel.mutes += agent to target
                }
                else -> return reply(ex, 404, null)
            }
            if (agent !in channel.names) return reply(ex, if (ex.requestURI.path == "/leave") 200 else 403, "[]")
            reply(ex, 200, channel.names.entries.joinToString(",", "[", "]") { (id, name) ->
                """{"id":"$id","name":"${name.replace("\"", "")}","muted":${(agent to id) in channel.mutes}}"""
            })
        }
    }

    private fun reply(ex: HttpExchange, status: Int, body: String?) {
        val bytes = body?.toByteArray()
        ex.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
        ex.responseBody.use { if (bytes != null) it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
