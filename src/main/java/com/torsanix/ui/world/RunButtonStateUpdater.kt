/*
 * A suspending wrapper that passes the avatar's running state to the activity's run button.
 */
package com.torsanix.ui.world

class RunButtonStateUpdater(private val activity: WorldViewActivity) {

    suspend fun update(isRunning: Boolean) {
        activity.updateRunButtonState(isRunning)
    }
}
