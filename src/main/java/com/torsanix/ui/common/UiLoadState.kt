/*
 * The state a screen's content is in while it loads (loading, nothing there, failed, shown), and
 * the UI state telemetry written to the Android debug log.
 */
package com.torsanix.ui.common

import android.util.Log

sealed class UiLoadState {
    data object Loading : UiLoadState()
    data class Empty(val title: String, val message: String, val actionLabel: String? = null) : UiLoadState()
    data class Error(val message: String, val canRetry: Boolean = true) : UiLoadState()
    data object Content : UiLoadState()
}

fun logUiTelemetry(
    eventName: String,
    screen: String,
    state: UiLoadState,
) {
    // Records the state's class name, not its contents.
    Log.d("UiStateTelemetry", "event=$eventName screen=$screen state=${state::class.simpleName}")
}
