/*
 * Holds the theme packs: the seven built-in ones of res/values (colour sets <name>_primary ...)
 * and the custom ones stored as JSON in the "themes" SharedPreferences, the active pack's id
 * beside them. The active pack and the list are Compose state, so LinkpointTheme and the picker
 * follow every change.
 */
package com.torsanix.ui.theme

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import com.torsanix.R
import org.json.JSONArray

/**
 * The constructor is private; instances come from getInstance.
 */
class ThemeManager private constructor(context: Context) {
    private val appContext = context.applicationContext
    /**
     * This one private file holds both the active pack id and the custom packs as a JSON array.
     */
    private val prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    /**
     * The built-in colours are read from resources once, when the manager is constructed. Each
     * Triple is destructured into id, display name and nine colour resource ids.
     */
    private val builtIns: List<ThemePack> = BUILT_INS.map { (id, name, ids) -> builtIn(id, name, ids) }

    /**
     * The list always starts with the built-ins, followed by the stored custom packs in their
     * stored order.
     */
    private val _themes: MutableState<List<ThemePack>> = mutableStateOf(builtIns + loadCustom())
    val themes: State<List<ThemePack>> get() = _themes

    /**
     * The stored id is looked up across all packs. A missing id (first run) or an unknown one (for
     * example a custom pack that no longer exists) falls back to the first built-in. The stored id
     * is not rewritten during this fallback.
     */
    private val _activeTheme: MutableState<ThemePack> =
        mutableStateOf(_themes.value.firstOrNull { it.id == prefs.getString(KEY_ACTIVE, null) } ?: builtIns.first())
    val activeTheme: State<ThemePack> get() = _activeTheme

    /**
     * The state is updated before the id is persisted, so the UI changes at once. The pack is not
     * checked against the list.
     */
    fun setActiveTheme(pack: ThemePack) {
        _activeTheme.value = pack
        prefs.edit().putString(KEY_ACTIVE, pack.id).apply()
    }

    /** The select handler of a theme row: makes the pack active, then tells the caller. */
    fun themeSelectAction(pack: ThemePack, onThemeSelected: (ThemePack) -> Unit): () -> Unit =
        ThemeSelectAction(this, pack, onThemeSelected)

    /** Adds a custom pack, or replaces the custom pack with its id (an edit); the active one follows. */
    fun saveTheme(pack: ThemePack) {
        // Any custom pack with the same id is removed and the new one appended, so an edited pack
        // moves to the end of the custom list. builtIn is forced to false, even on a copy of a
        // built-in.
        val custom = customThemes().filter { it.id != pack.id } + pack.copy(builtIn = false)
        storeCustom(custom)
        // If the edited pack is the active one, it is re-applied, so its new colours show at once.
        if (_activeTheme.value.id == pack.id) setActiveTheme(pack)
    }

    /** Removes a custom pack; when it was the active one, the first built-in pack takes its place. */
    fun deleteTheme(id: String) {
        // Deleting an id that is not in the list leaves the packs unchanged but still rewrites the
        // stored JSON.
        storeCustom(customThemes().filter { it.id != id })
        // The active pack falls back to the first built-in, which is also the startup default.
        if (_activeTheme.value.id == id) setActiveTheme(builtIns.first())
    }

    /** Hands the pack's JSON to whatever app the user picks. */
    fun shareTheme(context: Context, pack: ThemePack) {
        // The extras carry the pack name as subject and the same JSON that is stored for custom
        // packs as text.
        val send = Intent(Intent.ACTION_SEND).setType("application/json")
            .putExtra(Intent.EXTRA_SUBJECT, pack.name)
            .putExtra(Intent.EXTRA_TEXT, pack.toJson().toString())
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when context is not an Activity.
        context.startActivity(Intent.createChooser(send, pack.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * The custom packs are taken from the in-memory state, not re-read from preferences.
     */
    fun customThemes(): List<ThemePack> = _themes.value.filterNot { it.builtIn }

    /**
     * Preferences are written first, then the state is replaced, which keeps built-ins first and
     * the custom packs in the given order.
     */
    private fun storeCustom(custom: List<ThemePack>) {
        prefs.edit().putString(KEY_CUSTOM, JSONArray(custom.map { it.toJson() }).toString()).apply()
        _themes.value = builtIns + custom
    }

    private fun loadCustom(): List<ThemePack> {
        // With no stored key, the elvis returns an empty list before any parsing. A malformed
        // stored string makes JSONArray throw JSONException, which would fail construction.
        val a = JSONArray(prefs.getString(KEY_CUSTOM, null) ?: return emptyList())
        // Each element is parsed by ThemePack.fromJson. A missing field throws, and builtIn keeps
        // its default of false.
        return (0 until a.length()).map { ThemePack.fromJson(a.getJSONObject(it)) }
    }

    /**
     * The resource ids must follow LinkpointColors' parameter order, from primary through
     * onSurfaceVariant. A list shorter than nine ids throws IndexOutOfBoundsException at c[...].
     */
    private fun builtIn(id: String, name: String, ids: IntArray): ThemePack {
        val c = ids.map { Color(ContextCompat.getColor(appContext, it)) }
        return ThemePack(
            id, name, LinkpointColors(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8]), builtIn = true,
        )
    }

    companion object {
        /**
         * Renaming the file or either key drops the saved active pack and custom packs, and
         * startup then falls back to the first built-in.
         */
        private const val PREFS = "themes"
        private const val KEY_ACTIVE = "active_theme"
        private const val KEY_CUSTOM = "custom_themes"

        /**
         * Order matters: the first entry, navy_gold, is both the startup default and the fallback
         * after a delete.
         */
        private val BUILT_INS = listOf(
            Triple(
                "navy_gold", "Navy Gold",
                intArrayOf(
                    R.color.navy_gold_primary, R.color.navy_gold_primary_dark, R.color.navy_gold_secondary,
                    R.color.navy_gold_background, R.color.navy_gold_surface, R.color.navy_gold_on_primary,
                    R.color.navy_gold_on_secondary, R.color.navy_gold_on_surface, R.color.navy_gold_on_surface_variant,
                ),
            ),
            Triple(
                "burgundy_rosegold", "Burgundy Rose Gold",
                intArrayOf(
                    R.color.burgundy_rosegold_primary, R.color.burgundy_rosegold_primary_dark,
                    R.color.burgundy_rosegold_secondary, R.color.burgundy_rosegold_background,
                    R.color.burgundy_rosegold_surface, R.color.burgundy_rosegold_on_primary,
                    R.color.burgundy_rosegold_on_secondary, R.color.burgundy_rosegold_on_surface,
                    R.color.burgundy_rosegold_on_surface_variant,
                ),
            ),
            Triple(
                "charcoal_champagne", "Charcoal Champagne",
                intArrayOf(
                    R.color.charcoal_champagne_primary, R.color.charcoal_champagne_primary_dark,
                    R.color.charcoal_champagne_secondary, R.color.charcoal_champagne_background,
                    R.color.charcoal_champagne_surface, R.color.charcoal_champagne_on_primary,
                    R.color.charcoal_champagne_on_secondary, R.color.charcoal_champagne_on_surface,
                    R.color.charcoal_champagne_on_surface_variant,
                ),
            ),
            Triple(
                "cleverferret", "Clever Ferret",
                intArrayOf(
                    R.color.cleverferret_primary, R.color.cleverferret_primary_dark, R.color.cleverferret_secondary,
                    R.color.cleverferret_background, R.color.cleverferret_surface, R.color.cleverferret_on_primary,
                    R.color.cleverferret_on_secondary, R.color.cleverferret_on_surface,
                    R.color.cleverferret_on_surface_variant,
                ),
            ),
            Triple(
                "forest_copper", "Forest Copper",
                intArrayOf(
                    R.color.forest_copper_primary, R.color.forest_copper_primary_dark, R.color.forest_copper_secondary,
                    R.color.forest_copper_background, R.color.forest_copper_surface, R.color.forest_copper_on_primary,
                    R.color.forest_copper_on_secondary, R.color.forest_copper_on_surface,
                    R.color.forest_copper_on_surface_variant,
                ),
            ),
            Triple(
                "royal_silver", "Royal Silver",
                intArrayOf(
                    R.color.royal_silver_primary, R.color.royal_silver_primary_dark, R.color.royal_silver_secondary,
                    R.color.royal_silver_background, R.color.royal_silver_surface, R.color.royal_silver_on_primary,
                    R.color.royal_silver_on_secondary, R.color.royal_silver_on_surface,
                    R.color.royal_silver_on_surface_variant,
                ),
            ),
            Triple(
                "slate_gunmetal", "Slate Gunmetal",
                intArrayOf(
                    R.color.slate_gunmetal_primary, R.color.slate_gunmetal_primary_dark,
                    R.color.slate_gunmetal_secondary, R.color.slate_gunmetal_background, R.color.slate_gunmetal_surface,
                    R.color.slate_gunmetal_on_primary, R.color.slate_gunmetal_on_secondary,
                    R.color.slate_gunmetal_on_surface, R.color.slate_gunmetal_on_surface_variant,
                ),
            ),
        )

        /**
         * Volatile makes a new instance visible to all threads at once.
         */
        @Volatile
        private var instance: ThemeManager? = null

        /**
         * The existing instance is reused only when it was built for the identical application
         * context. Otherwise a new manager replaces it. Within one process the application context
         * is one object, so callers share a single manager.
         */
        fun getInstance(context: Context): ThemeManager =
            synchronized(this) {
                instance?.takeIf { it.appContext === context.applicationContext }
                    ?: ThemeManager(context).also { instance = it }
            }
    }
}
