/*
 * The foreground service that keeps the process alive while the session is connected to a grid.
 * setProcessConnected starts it when the session connects and stops it when the session ends; it
 * shows an ongoing notification with the signed-in avatar's name meanwhile.
 */
package com.torsanix.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.torsanix.LinkpointApp
import com.torsanix.R

class LinkpointConnectionService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(LinkpointApp.instanceOrNull?.sessionManager?.avatarName.orEmpty())
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "connection"
        private const val NOTIFICATION_ID = 1

        @Volatile var isProcessConnected: Boolean = false
            private set

        @JvmStatic
        fun setProcessConnected(connected: Boolean) {
            if (connected == isProcessConnected) return
            isProcessConnected = connected
            val app = LinkpointApp.instanceOrNull ?: return
            val intent = Intent(app, LinkpointConnectionService::class.java)
            if (connected) app.startForegroundService(intent) else app.stopService(intent)
        }
    }
}
