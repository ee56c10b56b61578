/*
 * The region's capabilities: POSTs the capability names to the seed capability from login and keeps
 * the name -> URL map it answers (isReady turns true then), and runs the EventQueueGet long-poll,
 * handing each event (message name and LLSD body) on through events. Bodies are LLSD XML.
 */
package com.torsanix.network

import android.util.Log
import calvozo.llsd.LLSD
import calvozo.llsd.LLSDParser
import calvozo.llsd.kotlin.LLSDValue
import calvozo.llsd.kotlin.toKotlinLLSD
import com.torsanix.protocol.llsd.LLSDMap
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class CapabilityManager(private val scope: CoroutineScope) {

    /** One event from the event queue. */
    data class Event(val message: String, val body: LLSDMap)

    private val _isReady = MutableStateFlow(false)
    val isReady: StateFlow<Boolean> = _isReady.asStateFlow()

    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 64)
    val events: SharedFlow<Event> = _events.asSharedFlow()

    private val capabilities = ConcurrentHashMap<String, String>()
    private var job: Job? = null

    /** Fetches the capabilities from [seedUrl] and then polls the event queue, until stop(). */
    @Synchronized
    fun start(seedUrl: String) {
        stop()
        job = scope.launch(Dispatchers.IO) {
            if (requestSeed(seedUrl)) runEventQueue()
        }
    }

    @Synchronized
    fun stop() {
        job?.cancel()
        job = null
        capabilities.clear()
        _isReady.value = false
    }

    fun getCapability(name: String): String? = capabilities[name]

    /**
     * The capability [name] once the seed has answered (assets asked for on arrival come before it);
     * null if it never does.
     */
    suspend fun awaitCapability(name: String, timeoutMs: Long = 30_000): String? =
        withTimeoutOrNull(timeoutMs) { isReady.first { it } }?.let { getCapability(name) }

    /** GETs [url] and returns its LLSD content (Java form: Map, List, String...). */
    suspend fun getLLSD(url: String): Any? = withContext(Dispatchers.IO) { request(url, null).second }

    /** POSTs [body] to [url] as LLSD and returns the answer's LLSD content (null when it isn't 200). */
    suspend fun postLLSD(url: String, body: Any?): Any? =
        withContext(Dispatchers.IO) { request(url, LLSD(body)).second }

    /** GETs [url] and returns its bytes as they are (an asset), or null when the server has none. */
    suspend fun getBytes(url: String): ByteArray? = withContext(Dispatchers.IO) {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 60_000
            if (conn.responseCode != HttpURLConnection.HTTP_OK) null else conn.inputStream.use { it.readBytes() }
        } finally {
            conn.disconnect()
        }
    }

    private suspend fun requestSeed(seedUrl: String): Boolean {
        repeat(SEED_ATTEMPTS) { attempt ->
            try {
                val (status, content) = request(seedUrl, LLSD(CAPABILITY_NAMES))
                if (status == HttpURLConnection.HTTP_OK && content is Map<*, *>) {
                    content.forEach { (name, url) -> if (url != null) capabilities[name.toString()] = url.toString() }
                    _isReady.value = true
                    return true
                }
                Log.w(TAG, "Seed capability answered $status")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // an unreachable server, or an answer that isn't LLSD
                Log.w(TAG, "Seed capability request ${attempt + 1} failed: ${e.message}")
            }
            delay(1_000L * (attempt + 1))
        }
        return false
    }

    private suspend fun runEventQueue() {
        val url = capabilities["EventQueueGet"] ?: return
        var ack: Int? = null
        while (currentCoroutineContext().isActive) {
            try {
                val (status, content) = request(url, LLSD(mapOf("ack" to ack, "done" to false)))
                if (status != HttpURLConnection.HTTP_OK || content !is Map<*, *>) {
                    // 502 is the queue's "nothing new" after holding the request; anything else waits a moment
                    if (status != HttpURLConnection.HTTP_BAD_GATEWAY) delay(1_000)
                    continue
                }
                ack = content["id"] as? Int ?: ack
                for (event in content["events"] as? List<*> ?: emptyList<Any>()) {
                    val e = LLSD(event).toKotlinLLSD() as? LLSDValue.Map ?: continue
                    val body = e["body"] as? LLSDValue.Map ?: LLSDValue.Map(mutableMapOf())
                    _events.emit(Event((e["message"] as? LLSDValue.String)?.value ?: continue, body))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "Event queue request failed: ${e.message}")
                delay(1_000)
            }
        }
    }

    /** One HTTP request: a POST of [body] as LLSD XML, or a GET when it is null. */
    private fun request(url: String, body: LLSD?): Pair<Int, Any?> {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 90_000
            conn.setRequestProperty("Accept", "application/llsd+xml")
            if (body != null) {
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/llsd+xml")
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val status = conn.responseCode
            if (status != HttpURLConnection.HTTP_OK) return status to null
            return status to conn.inputStream.use { LLSDParser().parse(it).content }
        } finally {
            conn.disconnect()
        }
    }

    companion object {
        private const val TAG = "CapabilityManager"
        private const val SEED_ATTEMPTS = 3
        private val CAPABILITY_NAMES = listOf(
            "EventQueueGet", "SimulatorFeatures", "GetDisplayNames", "ViewerAsset", "RenderMaterials",
            "FetchInventoryDescendents2", "InventoryAPIv3", "UpdateNotecardAgentInventory", "UpdateScriptAgent",
            "UpdateScriptTask", "ChatSessionRequest",
        )
    }
}
