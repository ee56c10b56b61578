/*
 * The system settings routes: graphics (route "settings/graphics": a preset and the detail
 * choices, kept in the default SharedPreferences where the preference screen's graphics_quality
 * list reads the same preset), privacy ("settings/privacy": visibility and the blocked endpoints
 * with unblock) and grids ("settings/grids": the grids of app.gridManager, which the login lists,
 * with add, edit and delete). Their icons and headers are ComposableSingletons$SystemSettingsScreensKt's.
 */
package com.torsanix.ui.linkpoint2.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import com.torsanix.LinkpointApp
import com.torsanix.network.GridInfo
import com.torsanix.ui.components.linkpoint2.primitives.L2Row
import com.torsanix.ui.settings.SettingsRepository
import com.torsanix.ui.linkpoint2.screens.`ComposableSingletons$SystemSettingsScreensKt` as Singletons

/**
 * An unchecked cast with no arity check: a composable lambda implements every FunctionN, and
 * Kotlin's checked cast to a function type takes the first arity it finds (2).
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> erased(x: Any): T = x as T

/**
 * Changes only the static type of a singleton lambda so it can be passed as item content. Nothing
 * is wrapped or converted, so the object must really accept a LazyItemScope, a Composer and an
 * Int.
 */
private fun header(lambda: Function3<LazyItemScope, Composer, Int, Unit>) =
    erased<@Composable LazyItemScope.() -> Unit>(lambda)

/**
 * Shared frame of the three routes. The back icon is drawn by calling back with the current
 * composer and a changed mask of 0, while the tap itself goes to onBack. content builds the rows
 * of one LazyColumn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingsScaffold(
    title: String,
    back: Function2<Composer, Int, Unit>,
    onBack: () -> Unit,
    modifier: Modifier,
    action: @Composable () -> Unit = {},
    content: LazyListScope.() -> Unit,
) {
    // The scaffold's padding becomes the list's content padding, so the first row starts below the
    // top bar rather than under it.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = { IconButton(onClick = onBack) { back.invoke(currentComposer, 0) } },
                actions = { action() },
            )
        },
    ) { padding -> LazyColumn(contentPadding = padding, content = content) }
}

/** Graphics settings as stored: graphics_quality (the preset, lower case) and graphics_* details. */
internal object GraphicsSettingsStore {
    /**
     * A missing key falls back to the matching field of a default GraphicsState. A stored shadow
     * tier of null also falls back to the default override.
     */
    fun load(context: Context): GraphicsState {
        val p = PreferenceManager.getDefaultSharedPreferences(context)
        val d = GraphicsState()
        // The preset name is matched without regard to case. "high" and "HIGH" both give High,
        // while a missing or unknown value gives the default preset.
        val preset = GraphicsPreset.values().firstOrNull { it.name.equals(p.getString("graphics_quality", null), true) }
            ?: d.preset
        return GraphicsState(
            preset, p.getFloat("graphics_draw_distance", d.drawDistanceM), p.getFloat("graphics_lod", d.lod),
            p.getFloat("graphics_textures", d.textures), p.getFloat("graphics_particles", d.particles),
            p.getBoolean("graphics_shadows", d.shadows),
            p.getString("graphics_shadow_tier", null) ?: d.shadowTierOverride,
        )
    }

    /**
     * All seven keys go through one editor. The preset is written in lower case, which load
     * accepts because of its case-blind match.
     */
    fun save(context: Context, s: GraphicsState) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("graphics_quality", s.preset.name.lowercase())
            .putFloat("graphics_draw_distance", s.drawDistanceM).putFloat("graphics_lod", s.lod)
            .putFloat("graphics_textures", s.textures).putFloat("graphics_particles", s.particles)
            .putBoolean("graphics_shadows", s.shadows).putString("graphics_shadow_tier", s.shadowTierOverride)
            .apply()
    }

    /** A preset sets every detail to its level; the details can then be changed one by one. */
    fun preset(p: GraphicsPreset, tier: String) = when (p) {
        // In constructor order the values are the draw distance in meters, then level of detail,
        // textures, particles, shadows and tier. For example, Battery gives 64 m, 0.3, 0.4, 0.2
        // with shadows off. The tier passed in is kept, so changing the preset never resets the
        // shadow tier.
        GraphicsPreset.Battery -> GraphicsState(p, 64f, 0.3f, 0.4f, 0.2f, false, tier)
        GraphicsPreset.Balanced -> GraphicsState(p, 128f, 0.6f, 0.7f, 0.5f, true, tier)
        GraphicsPreset.High -> GraphicsState(p, 256f, 0.8f, 0.9f, 0.8f, true, tier)
        GraphicsPreset.Ultra -> GraphicsState(p, 512f, 1f, 1f, 1f, true, tier)
    }
}

/**
 * The stored tier is the label string itself. load does not check it against this list, so a value
 * outside it leaves every tier radio off.
 */
private val SHADOW_TIERS = listOf("Auto", "Low", "Medium", "High")

/**
 * state is filled from storage once. Every change goes through update, which sets the state and
 * saves at once, so each drag step of a slider also writes the preferences.
 */
@Composable
fun L2GraphicsSettingsRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val state = remember { mutableStateOf(GraphicsSettingsStore.load(context)) }
    fun update(s: GraphicsState) {
        state.value = s
        GraphicsSettingsStore.save(context, s)
    }
    // All copies below start from this snapshot of the state for the current composition.
    val s = state.value
    SettingsScaffold("Graphics", Singletons.`lambda$1508326962`, onBack, modifier) {
        item(content = header(Singletons.`lambda$-1273894580`))
        // Choosing a preset replaces every detail with that preset's values. Later detail edits
        // use copy, which keeps the preset, so its radio stays on even after the details drift
        // from it.
        items(GraphicsPreset.values().toList()) { p ->
            L2Row(
                p.name,
                leading = {
                    RadioButton(s.preset == p, { update(GraphicsSettingsStore.preset(p, s.shadowTierOverride)) })
                },
                onClick = { update(GraphicsSettingsStore.preset(p, s.shadowTierOverride)) },
            )
        }
        item {
            // The label drops the fraction. For example, 127.8 shows as "127 m". Every preset's
            // distance, from 64 to 512, falls inside the 32–512 range.
            SliderItem("Draw distance: ${s.drawDistanceM.toInt()} m", s.drawDistanceM, 32f..512f) {
                update(s.copy(drawDistanceM = it))
            }
        }
        // Level of detail, textures and particles are fractions from 0 to 1, matching the preset
        // values.
        item { SliderItem("Level of detail", s.lod, 0f..1f) { update(s.copy(lod = it)) } }
        item { SliderItem("Textures", s.textures, 0f..1f) { update(s.copy(textures = it)) } }
        item { SliderItem("Particles", s.particles, 0f..1f) { update(s.copy(particles = it)) } }
        item { L2Row("Shadows", trailing = { Switch(s.shadows, { update(s.copy(shadows = it)) }) }) }
        item(content = header(Singletons.`lambda$-1786354713`))
        // Choosing a tier changes only the override. The preset and the other details stay as they
        // are.
        items(SHADOW_TIERS) { tier ->
            L2Row(
                tier,
                leading = { RadioButton(s.shadowTierOverride == tier, { update(s.copy(shadowTierOverride = tier)) }) },
                onClick = { update(s.copy(shadowTierOverride = tier)) },
            )
        }
    }
}

/**
 * The slider has no steps, so onValue gets each continuous value while the thumb moves.
 */
@Composable
private fun SliderItem(title: String, value: Float, range: ClosedFloatingPointRange<Float>, onValue: (Float) -> Unit) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        Text(title)
        Slider(value, onValue, valueRange = range)
    }
}

/**
 * Uses two stores: online status is loaded once from SettingsRepository and saved on every toggle,
 * while blocked endpoints are kept as a string set under "blocked_endpoints" in the private
 * "privacy" preferences.
 */
@Composable
fun L2PrivacySettingsRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val repository = remember { SettingsRepository.getInstance(context) }
    val settings = remember { mutableStateOf(repository.load()) }
    val prefs = remember { context.getSharedPreferences("privacy", Context.MODE_PRIVATE) }
    // The set is copied into a sorted list, which gives the rows a fixed order. Nothing is ever
    // written back into the set that getStringSet returned.
    val blocked = remember { mutableStateOf(prefs.getStringSet("blocked_endpoints", emptySet())!!.sorted()) }
    SettingsScaffold("Privacy", Singletons.`lambda$2117009413`, onBack, modifier) {
        item(content = header(Singletons.`lambda$-1904693461`))
        item {
            // The repository is saved inside also, before the state is assigned, so storage and
            // screen hold the same value.
            L2Row("Show online status", trailing = {
                Switch(settings.value.showOnlineStatus, { on ->
                    settings.value = settings.value.copy(showOnlineStatus = on).also { repository.save(it) }
                })
            })
        }
        // Unblocking removes the endpoint from the list and writes the whole list back as a new
        // set. The list came from a set, so it has no duplicates to leave behind.
        PrivacySettingsItemsBlock(blocked.value) { ep ->
            blocked.value = blocked.value - ep
            prefs.edit().putStringSet("blocked_endpoints", blocked.value.toSet()).apply()
        }
    }
}

/**
 * The list follows the grid manager's flow, so saves and deletes show up when that flow emits.
 * editing set to null means no dialog is open, and a value opens the dialog for that entry.
 */
@Composable
fun L2GridManagementRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val grids = LinkpointApp.instance.gridManager
    val list by grids.availableGridsFlow.collectAsState()
    val editing = remember { mutableStateOf<GridEntry?>(null) }
    SettingsScaffold("Grids", Singletons.`lambda$-1293370894`, onBack, modifier, action = {
        IconButton(onClick = { editing.value = GridEntry("", "", "", builtIn = false, online = false) }) {
            Singletons.`lambda$919045043`.invoke(currentComposer, 0)
        }
    }) {
        items(
            list.map {
                // Every entry is marked builtIn = false. A grid counts as online when its status
                // equals "online", ignoring case.
                GridEntry(it.id, it.name, it.loginUri, builtIn = false, online = it.status.equals("online", true))
            },
        ) { g ->
            L2Row(g.name, subtitle = g.loginUrl, trailing = {
                androidx.compose.foundation.layout.Row {
                    IconButton(onClick = { editing.value = g }) {
                        Singletons.`lambda$-1408369202`.invoke(currentComposer, 0)
                    }
                    // Deletes at once with no confirmation. The row goes away when the flow sends
                    // the new list.
                    IconButton(onClick = { grids.deleteGrid(g.id) }) {
                        Singletons.`lambda$1475499753`.invoke(currentComposer, 0)
                    }
                }
            })
        }
    }
    // On save, a grid already in the list is copied with only its name and login URI changed.
    // Otherwise a new GridInfo is built with the URI in both its first and last arguments. Saving
    // and dismissing both close the dialog by clearing editing.
    editing.value?.let { g ->
        GridEditDialog(g, onSave = { name, uri ->
            val old = list.firstOrNull { it.id == g.id }
            grids.saveGrid(old?.copy(name = name, loginUri = uri) ?: GridInfo(uri, name, "", null, uri))
            editing.value = null
        }, onDismiss = { editing.value = null })
    }
}

/**
 * Both text states start from the entry given when the dialog first appears. Save stays disabled
 * while either field is blank or only whitespace, and both values are trimmed, so " Main " is
 * saved as "Main".
 */
@Composable
private fun GridEditDialog(entry: GridEntry, onSave: (name: String, loginUri: String) -> Unit, onDismiss: () -> Unit) {
    val name = remember { mutableStateOf(entry.name) }
    val uri = remember { mutableStateOf(entry.loginUrl) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (entry.id.isEmpty()) "Add grid" else "Edit grid") },
        text = {
            Column {
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Name") })
                OutlinedTextField(uri.value, { uri.value = it }, label = { Text("Login URI") })
            }
        },
        confirmButton = {
            TextButton(enabled = name.value.isNotBlank() && uri.value.isNotBlank(), onClick = {
                onSave(name.value.trim(), uri.value.trim())
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
