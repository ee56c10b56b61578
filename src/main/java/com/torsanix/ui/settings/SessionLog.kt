/*
 * The session log: one text file a day under filesDir/logs, each line stamped, where the app
 * notes its session's connection changes. Files older than the diagnostic_retention setting (days)
 * are removed when the log is opened.
 */
package com.torsanix.ui.settings

import android.content.Context
import androidx.preference.PreferenceManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SessionLog(private val context: Context) {
    private val dir = File(context.filesDir, "logs").also { it.mkdirs() }

    /** Today's file, the one the settings screen shows and exports. */
    fun currentFile(): File = File(dir, "session_${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())}.log")

    @Synchronized
    fun append(line: String) {
        val stamp = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())
        currentFile().appendText("$stamp $line\n")
    }

    fun prune(now: Long = System.currentTimeMillis()) {
        val days = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("diagnostic_retention", "7")?.toLongOrNull() ?: 7L
        dir.listFiles()?.filter { now - it.lastModified() > days * 86_400_000L }?.forEach { it.delete() }
    }
}
