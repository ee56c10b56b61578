/*
 * A theme pack: an id, a display name and the colour set the app draws with. The built-in packs
 * take their colours from the res/values colour sets; a custom pack carries its own.
 */
package com.torsanix.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import org.json.JSONObject

/** The colours of one theme pack, as the Material colour scheme and the Linkpoint screens read them. */
@Immutable
data class LinkpointColors(
    val primary: Color,
    val primaryDark: Color,
    val secondary: Color,
    val background: Color,
    val surface: Color,
    val onPrimary: Color,
    val onSecondary: Color,
    val onSurface: Color,
    val onSurfaceVariant: Color,
)

@Immutable
data class ThemePack(
    val id: String,
    val name: String,
    val colors: LinkpointColors,
    val builtIn: Boolean = false,
) {
    /** The pack as JSON: the form custom packs are stored and shared in. */
    fun toJson(): JSONObject = JSONObject().put("id", id).put("name", name).apply {
        COLOR_NAMES.zip(colorList()).forEach { (k, c) -> put(k, c.toArgb()) }
    }

    private fun colorList() = with(colors) {
        listOf(
            primary, primaryDark, secondary, background, surface, onPrimary, onSecondary, onSurface, onSurfaceVariant,
        )
    }

    companion object {
        private val COLOR_NAMES = listOf(
            "primary", "primaryDark", "secondary", "background", "surface",
            "onPrimary", "onSecondary", "onSurface", "onSurfaceVariant",
        )

        fun fromJson(o: JSONObject): ThemePack {
            val c = COLOR_NAMES.map { Color(o.getInt(it)) }
            return ThemePack(
                o.getString("id"), o.getString("name"),
                LinkpointColors(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8]),
            )
        }
    }
}
