/*
 * A suspending wrapper that passes the avatar's flying state to the activity's fly button.
 */
package com.torsanix.ui.world

class FlyButtonStateUpdater(private val activity: WorldViewActivity) {

    suspend fun update(isFlying: Boolean) {
        activity.updateFlyButtonState(isFlying)
    }
}
