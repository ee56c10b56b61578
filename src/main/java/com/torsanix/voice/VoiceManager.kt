/*
 * Nearby voice: joins the voice server's channel for the agent, keeps its participant list and
 * mutes a participant for this agent. The voice server is the host that the "voice_server_url"
 * setting (SharedPreferences "voice") names; requests are plain HTTP with query parameters
 * (POST /join, GET /participants, POST /mute, POST /leave), and each answers the participant list
 * as a JSON array of {"id", "name", "muted"} as this agent hears it.
 */
package com.torsanix.voice

import android.content.Context
import com.torsanix.LinkpointApp
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

class VoiceManager(private val app: LinkpointApp) {
    data class VoiceParticipant(val id: UUID, val name: String, val muted: Boolean)

    private val _participants = MutableStateFlow<List<VoiceParticipant>>(emptyList())
    val participants: StateFlow<List<VoiceParticipant>> = _participants.asStateFlow()

    private val _lastError = MutableStateFlow<String?>(null)
    val lastError: StateFlow<String?> = _lastError.asStateFlow()

    /** Joins the nearby channel as the signed-in agent; false when there is no agent or server. */
    suspend fun join(): Boolean = call("POST", "join", "name" to app.sessionManager.avatarName)

    suspend fun refreshParticipants(): Boolean = call("GET", "participants")

    /** Mutes [id] for this agent only; the others still hear them. */
    suspend fun muteParticipant(id: UUID): Boolean = call("POST", "mute", "target" to id.toString())

    suspend fun leave() {
        call("POST", "leave")
        _participants.value = emptyList()
    }

    private suspend fun call(
        method: String,
        path: String,
        vararg params: Pair<String, String>,
    ): Boolean = withContext(Dispatchers.IO) {
        val agent = app.sessionManager.agentId
        val base = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_VOICE_SERVER_URL, null)
        if (agent == null || base.isNullOrBlank()) {
            _lastError.value = if (agent == null) "Not signed in" else "No voice server is set"
            return@withContext false
        }
        val query = (listOf("channel" to CHANNEL, "agent" to agent.toString()) + params)
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        try {
            val conn = URL(base.trimEnd('/') + "/" + path + "?" + query).openConnection() as HttpURLConnection
            try {
                conn.requestMethod = method
                conn.connectTimeout = 10_000
                conn.readTimeout = 15_000
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    _lastError.value = "The voice server answered ${conn.responseCode}"
                    return@withContext false
                }
                val list = JSONArray(conn.inputStream.use { it.readBytes().decodeToString() })
                _participants.value = List(list.length()) { i ->
                    list.getJSONObject(i).run {
                        VoiceParticipant(UUID.fromString(getString("id")), getString("name"), getBoolean("muted"))
                    }
                }
                _lastError.value = null
                true
            } finally {
                conn.disconnect()
            }
        } catch (e: IOException) {
            _lastError.value = "Could not reach the voice server: ${e.message}"
            false
        } catch (e: JSONException) {
            _lastError.value = "The voice server sent what it can't read: ${e.message}"
            false
        }
    }

    companion object {
        const val PREFS = "voice"
        const val KEY_VOICE_SERVER_URL = "voice_server_url"
        /** The spatial channel of the agent's surroundings. */
        const val CHANNEL = "nearby"
    }
}
