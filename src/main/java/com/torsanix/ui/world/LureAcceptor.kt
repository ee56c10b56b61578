/*
 * Accepts one teleport lure through the app's notification manager, and shows a short toast with
 * the failure message if the teleport fails.
 */
package com.torsanix.ui.world

import android.widget.Toast

import com.torsanix.teleport.TeleportLure
import com.torsanix.teleport.TeleportResult

class LureAcceptor(
    private val activity: WorldViewActivity,
    private val lure: TeleportLure
) {

    suspend fun accept() {
        // Does nothing until the notification manager is initialized.
        if (!activity.app.isNotificationManagerInitialized()) return

        val notificationManager = activity.app.notificationManager
        val result = notificationManager.acceptLure(lure)
        if (result is TeleportResult.Failure) {
            Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
        }
    }
}
