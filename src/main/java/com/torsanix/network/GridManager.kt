/*
 * The grids the user can pick and the one selected. The grids are the custom entries saved as a
 * setting: SharedPreferences "grids", key "custom_grids", a JSON array of objects with id, name,
 * loginUri and, optionally, status and logoUrl. The list is read again whenever that setting
 * changes, so availableGridsFlow always shows what is saved. The selection is kept under
 * "selected_grid"; with none saved (or a grid since removed) the first grid is the selected one.
 */
package com.torsanix.network

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

class GridManager(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val _grids = MutableStateFlow(readGrids())
    val availableGridsFlow: StateFlow<List<GridInfo>> = _grids.asStateFlow()

    // Held in a field: SharedPreferences keeps its listeners only weakly.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == KEY_CUSTOM_GRIDS) _grids.value = readGrids()
    }

    init {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun getSelectedGrid(): GridInfo {
        val grids = _grids.value
        val selectedId = prefs.getString(KEY_SELECTED, null)
        return grids.firstOrNull { it.id == selectedId } ?: grids.firstOrNull()
            ?: throw IllegalStateException("No grid is set up")
    }

    suspend fun selectGridAsync(id: String) {
        require(_grids.value.any { it.id == id }) { "Unknown grid: $id" }
        withContext(Dispatchers.IO) { prefs.edit().putString(KEY_SELECTED, id).commit() }
    }

    /** Adds a grid, or replaces the one with its id (an edit), in the saved list. */
    fun saveGrid(grid: GridInfo) = writeGrids(_grids.value.filter { it.id != grid.id } + grid)

    fun deleteGrid(id: String) = writeGrids(_grids.value.filter { it.id != id })

    private fun writeGrids(grids: List<GridInfo>) {
        val array = JsonArray(grids.map { g ->
            JsonObject(listOfNotNull("id" to g.id, "name" to g.name, "loginUri" to g.loginUri, "status" to g.status,
                g.logoUrl?.let { "logoUrl" to it }).associate { (k, v) -> k to JsonPrimitive(v) })
        })
        prefs.edit().putString(KEY_CUSTOM_GRIDS, array.toString()).commit()
        _grids.value = grids
    }

    private fun readGrids(): List<GridInfo> {
        val saved = prefs.getString(KEY_CUSTOM_GRIDS, null) ?: return emptyList()
        return (Json.parseToJsonElement(saved) as JsonArray).map { entry ->
            val fields = entry as JsonObject
            fun field(name: String) = fields[name]?.jsonPrimitive?.content
            GridInfo(
                id = field("id") ?: field("loginUri")!!,
                name = field("name") ?: field("loginUri")!!,
                status = field("status") ?: "",
                logoUrl = field("logoUrl"),
                loginUri = field("loginUri")!!,
            )
        }
    }

    companion object {
        const val PREFS = "grids"
        const val KEY_CUSTOM_GRIDS = "custom_grids"
        const val KEY_SELECTED = "selected_grid"
    }
}
