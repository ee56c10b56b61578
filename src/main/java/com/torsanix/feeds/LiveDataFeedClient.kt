/*
 * The grid's live data feeds, web services outside the simulator: the Lindex (the L$ exchange) and
 * the grid status page's incidents. Both are JSON over HTTP from the address that the "feeds_url"
 * setting (SharedPreferences "feeds") names; GET <feeds_url>/lindex and GET <feeds_url>/status.
 * With no address set, or a feed that can't be reached, a fetch gives null and lastError says why.
 */
package com.torsanix.feeds

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class LiveDataFeedClient(private val context: Context) {
    /** L$ per US$ on the exchange: what buying and selling go for, and the last day's volume. */
    data class LindexRate(val buyRate: Double, val sellRate: Double, val volume: Long, val updated: String)

    data class StatusIncident(val title: String, val status: String, val updated: String)

    private val _lindex = MutableStateFlow<LindexRate?>(null)
    val lindex: StateFlow<LindexRate?> = _lindex.asStateFlow()

    private val _incidents = MutableStateFlow<List<StatusIncident>?>(null)
    /** The open incidents from the last fetch; null before one succeeded. */
    val incidents: StateFlow<List<StatusIncident>?> = _incidents.asStateFlow()

    private val _lastError = MutableStateFlow<String?>(null)
    val lastError: StateFlow<String?> = _lastError.asStateFlow()

    /** The exchange rate; kept from the last fetch unless [force] asks the feed again. */
    suspend fun fetchLindex(force: Boolean): LindexRate? {
        if (!force) _lindex.value?.let { return it }
        val json = get("lindex") ?: return null
        return parsed("lindex") {
            JSONObject(json).run {
                LindexRate(getDouble("buyRate"), getDouble("sellRate"), optLong("volume"), optString("updated"))
            }
        }?.also { _lindex.value = it }
    }

    suspend fun fetchStatusIncidents(): List<StatusIncident>? {
        val json = get("status") ?: return null
        return parsed("status") {
            val array = JSONObject(json).getJSONArray("incidents")
            List(array.length()) { i ->
                array.getJSONObject(i).run {
                    StatusIncident(getString("title"), getString("status"), optString("updated"))
                }
            }
        }?.also { _incidents.value = it }
    }

    private fun <T> parsed(feed: String, read: () -> T): T? = try {
        read()
    } catch (e: JSONException) {
        _lastError.value = "The $feed feed sent what it can't read: ${e.message}"
        null
    }

    private suspend fun get(feed: String): String? = withContext(Dispatchers.IO) {
        val base = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FEEDS_URL, null)
        if (base.isNullOrBlank()) {
            _lastError.value = "No live data feed is set"
            return@withContext null
        }
        try {
            val conn = URL(base.trimEnd('/') + "/" + feed).openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = 10_000
                conn.readTimeout = 15_000
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    _lastError.value = "The $feed feed answered ${conn.responseCode}"
                    return@withContext null
                }
                conn.inputStream.use { it.readBytes().decodeToString() }.also { _lastError.value = null }
            } finally {
                conn.disconnect()
            }
        } catch (e: IOException) {
            _lastError.value = "Could not reach the $feed feed: ${e.message}"
            null
        }
    }

    companion object {
        const val PREFS = "feeds"
        const val KEY_FEEDS_URL = "feeds_url"
    }
}
