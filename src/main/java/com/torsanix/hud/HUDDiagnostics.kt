package com.torsanix.hud

/**
 * HUD Diagnostics
 */
data class HUDDiagnostics(
    val totalHUDs: Int,
    val hudsVisible: Boolean,
    val hudsByPoint: Map<Int, Int>,
    val focusedHUD: String?
)
