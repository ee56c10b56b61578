/*
 * Writes the combined log to a timestamped file in the cache's shared-logs folder, returning the
 * file or null if any step throws.
 */
package com.torsanix.ui.settings

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class CombinedLogTempFile(
    private val fragment: SettingsActivity.SettingsFragment,
    private val context: Context
) {
    suspend fun run(): File? {
        return runCatching {
            val text = fragment.generateCombinedLog()
            // Stamps have one-second resolution, so two runs in the same second reuse one file
            // name.
            val date = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
            val tmpDir = File(context.cacheDir, "shared-logs").also { it.mkdirs() }
            File(tmpDir, "linkpoint_diagnostics_$date.txt").also { it.writeText(text) }
        }.getOrNull()
    }
}
