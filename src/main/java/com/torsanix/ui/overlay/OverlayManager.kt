/*
 * Which overlays are up over the world view, by id: a screen shows its overlay while it is open and
 * hides it when it leaves (the inventory route's "inventory_overlay"). One instance per process.
 */
package com.torsanix.ui.overlay

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class OverlayManager private constructor() {
    private val _visibleOverlays = MutableStateFlow<Set<String>>(emptySet())
    val visibleOverlays: StateFlow<Set<String>> = _visibleOverlays.asStateFlow()

    fun showOverlay(id: String) = _visibleOverlays.update { it + id }

    fun hideOverlay(id: String) = _visibleOverlays.update { it - id }

    companion object {
        private val instance = OverlayManager()

        fun getInstance(): OverlayManager = instance
    }
}
