/*
 * Writes UI state telemetry to the Android debug log.
 */
package com.torsanix.ui.common

import android.util.Log

fun logUiTelemetry(
    eventName: String,
    screen: String,
    state: UiLoadState,
) {
    // Records the state's class name, not its contents.
    Log.d("UiStateTelemetry", "event=$eventName screen=$screen state=${state::class.simpleName}")
}
