/*
 * A suspending wrapper that passes the avatar's sitting state to the activity's sit button.
 */
package com.torsanix.ui.world

class SitButtonStateUpdater(private val activity: WorldViewActivity) {

    suspend fun update(isSitting: Boolean) {
        activity.updateSitButtonState(isSitting)
    }
}
