/*
 * Defines constant event names for UI state telemetry, kept compile-time so they can be inlined.
 */
package com.torsanix.ui.common

object UiTelemetryEvents {
    const val DISMISSED: String = "ui_state_dismissed"
    const val RETRY_TAPPED: String = "ui_state_retry_tapped"
    const val PRIMARY_ACTION_TAPPED: String = "ui_state_primary_action_tapped"
}
