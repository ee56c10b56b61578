/*
 * Where the next login starts: "home", "last", or a custom place, kept as a setting
 * (SharedPreferences "start_location") and chosen in the start-location dialog. A custom place is
 * kept as typed (a SLURL such as secondlife://Ahern/128/64/25, a map URL, or Region/x/y/z) and
 * turned into the login form "uri:Region&x&y&z" by getStartLocationForLogin; a coordinate left out
 * is 128, 128, 0 (the middle of the region, on the ground).
 */
package com.torsanix.location

import android.content.Context
import android.net.Uri

class StartLocationManager(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** "home", "last" or the custom place as the user typed it. */
    val startLocation: String get() = prefs.getString(KEY_START, null) ?: LAST

    fun setStartLocation(location: String) {
        prefs.edit().putString(KEY_START, location.trim()).apply()
    }

    /** Whether a sign-in on this device has reached the world before; the world view sets it. */
    val isFirstLoginComplete: Boolean get() = prefs.getBoolean(KEY_FIRST_LOGIN_COMPLETE, false)

    fun setFirstLoginComplete() {
        prefs.edit().putBoolean(KEY_FIRST_LOGIN_COMPLETE, true).apply()
    }

    fun getStartLocationForLogin(): String = when (val location = startLocation) {
        HOME, LAST -> location
        else -> toLoginUri(location)
    }

    companion object {
        const val HOME = "home"
        const val LAST = "last"
        private const val PREFS = "start_location"
        private const val KEY_START = "start"
        private const val KEY_FIRST_LOGIN_COMPLETE = "first_login_complete"

        private fun toLoginUri(place: String): String {
            val path = place.trim()
                .replace(Regex("^secondlife:/*", RegexOption.IGNORE_CASE), "")
                .replace(Regex("^https?://[^/]+/secondlife/", RegexOption.IGNORE_CASE), "")
                .trim('/')
            val parts = path.split('/')
            val region = Uri.decode(parts[0])
            val defaults = listOf("128", "128", "0")
            val coords = defaults.mapIndexed { i, default ->
                parts.getOrNull(i + 1)?.toFloatOrNull()?.toInt()?.toString() ?: default
            }
            return "uri:$region&${coords.joinToString("&")}"
        }
    }
}
