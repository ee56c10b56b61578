/*
 * The preference screen (res/xml/preferences.xml) in activity_settings: graphics, display,
 * background resume, overlays, start location, XR, cache, and the diagnostics logs (combined log
 * copied, shared through the FileProvider or exported to a picked document; the session log shown
 * and exported). The world drawer's nav_settings opens it.
 */
package com.torsanix.ui.settings

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.torsanix.BuildConfig
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.assets.CacheManager
import com.torsanix.databinding.ActivitySettingsBinding
import com.torsanix.location.StartLocationManager
import com.torsanix.ui.linkpoint2.screens.GraphicsPreset
import com.torsanix.ui.linkpoint2.screens.GraphicsSettingsStore
import com.torsanix.ui.settings.config.BackgroundSettingsConfigurator
import com.torsanix.ui.settings.config.DisplaySettingsConfigurator
import com.torsanix.ui.settings.config.GraphicsSettingsConfigurator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The activity only hosts SettingsFragment in the settings container, and all preference handling
 * lives in the nested fragment.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orientation is requested before the layout is inflated and set. An activity
        // recreated after an orientation change therefore starts with the stored setting already
        // applied.
        applyScreenOrientation(this)
        val binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(binding.settingsContainer.id, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        private val app get() = LinkpointApp.instance
        /**
         * Holds the text producer between starting the document picker and receiving its result.
         * It is null whenever no export is waiting.
         */
        private var pendingExport: (suspend () -> String)? = null
        /**
         * The listener is kept in a field so that onDestroy can unregister this same instance. It
         * reacts only to the orientation key and does nothing while the fragment is detached from
         * an activity.
         */
        private val orientationListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == SettingsKeys.SCREEN_ORIENTATION) activity?.let { applyScreenOrientation(it) }
        }

        /**
         * The picker is registered as a field initializer, so registration happens while the
         * fragment is constructed, before it is started, as the Activity Result API requires.
         */
        private val exportPicker =
            registerForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri ->
                val produce = pendingExport ?: return@registerForActivityResult
                // The producer is cleared before the uri is checked, so a cancelled pick (null
                // uri) also drops it and nothing is written.
                pendingExport = null
                if (uri != null) lifecycleScope.launch { writeExport(uri, produce) }
            }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences, rootKey)
            val ctx = requireContext()
            GraphicsSettingsConfigurator(this, ctx, GraphicsQualityListener(this)).configure()
            DisplaySettingsConfigurator(this, ctx).configure()
            BackgroundSettingsConfigurator(this, ctx).configure()
            preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(orientationListener)
            // The list's value is overwritten only when the manager reports HOME or LAST. Any
            // other start location leaves the value the preference stored itself.
            findPreference<ListPreference>("start_location")?.apply {
                app.startLocationManager.startLocation
                    .takeIf { it == StartLocationManager.HOME || it == StartLocationManager.LAST }?.let { value = it }
                setOnPreferenceChangeListener { _, v ->
                    app.startLocationManager.setStartLocation(v as String)
                    // Returning true lets the ListPreference persist the chosen value as well as
                    // passing it to the manager.
                    true
                }
            }
            findPreference<ListPreference>(CacheManager.KEY_LOCATION)?.apply {
                val locations = app.cacheManager.getAvailableCacheLocations()
                // Entries and entry values are mapped from the same list in the same order. Index
                // i therefore pairs a location's display text with its id.
                entries = locations.map { it.displayText }.toTypedArray()
                entryValues = locations.map { it.id }.toTypedArray()
            }
            onClick("refresh_appearance") {
                lifecycleScope.launch { AppearanceRefresher(app, this@SettingsFragment).run() }
            }
            onClick("cache_statistics") {
                lifecycleScope.launch { showCacheStatistics(app.cacheManager, this@SettingsFragment) }
            }
            onClick("clear_cache") {
                lifecycleScope.launch { ClearAllCacheTask(app.cacheManager, this@SettingsFragment).run() }
            }
            onClick(SettingsKeys.COPY_LOG, ConfirmCopyCombinedLogAction(this))
            onClick(SettingsKeys.SHARE_LOG, ConfirmShareCombinedLogAction(this))
            onClick(SettingsKeys.EXPORT_LOG, ConfirmExportDiagnosticsAction(this))
            // The session log action is launched as a coroutine because showSessionLog is a
            // suspend function.
            onClick(SettingsKeys.SESSION_LOG_EXPORT) { lifecycleScope.launch { showSessionLog() } }
        }

        override fun onDestroy() {
            preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(orientationListener)
            super.onDestroy()
        }

        /**
         * A missing key is skipped silently. The listener returns true so that each click counts
         * as handled.
         */
        private fun onClick(key: String, action: () -> Unit) {
            findPreference<Preference>(key)?.setOnPreferenceClickListener {
                action()
                true
            }
        }

        /** The graphics quality list's new value: shown as its summary and kept for the renderer. */
        fun updateGraphicsQuality(quality: String) {
            // findIndexOfValue gives -1 for a value that is not among the entry values. For
            // example, an unknown quality string leaves the summary unchanged instead of indexing
            // out of range.
            findPreference<ListPreference>(SettingsKeys.GRAPHICS_QUALITY)?.let { p ->
                p.findIndexOfValue(quality).takeIf { it >= 0 }?.let { p.summary = p.entries[it] }
            }
            // the preset's details go with it, as the graphics route's preset sets them
            GraphicsPreset.values().firstOrNull { it.name.equals(quality, true) }?.let { preset ->
                val ctx = requireContext()
                // The preset is matched by name, ignoring case. The shadowTierOverride is read
                // from the stored settings and carried into the new preset's settings, so changing
                // quality keeps it.
                GraphicsSettingsStore.save(
                    ctx,
                    GraphicsSettingsStore.preset(preset, GraphicsSettingsStore.load(ctx).shadowTierOverride),
                )
            }
        }

        fun copyToClipboard(label: String, text: String) {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        }

        /** One text for support: app, device, session, settings and the session log's tail. */
        suspend fun generateCombinedLog(): String = withContext(Dispatchers.IO) {
            val ctx = requireContext()
            val session = app.sessionManager
            buildString {
                append("=== Linkpoint diagnostics ===\n")
                append("Generated: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())}\n")
                append("App: ${BuildConfig.APPLICATION_ID} ${BuildConfig.VERSION_NAME}\n")
                append(
                    "Device: ${Build.MANUFACTURER} ${Build.MODEL}, " +
                        "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n",
                )
                append("\n=== Session ===\n")
                append("Connection: ${session.connectionState.value}\n")
                // A null agentId prints as an empty string rather than the text "null".
                append("Avatar: ${session.avatarName} ${session.agentId ?: ""}\n")
                append("\n=== Settings ===\n")
                // Keys are sorted so that settings appear in the same order in every generated
                // log.
                PreferenceManager.getDefaultSharedPreferences(ctx).all.toSortedMap()
                    .forEach { (k, v) -> append("$k = $v\n") }
                append("\n=== Session log ===\n")
                append(SessionLogReader(app.sessionLog.currentFile()).run())
            }
        }

        fun confirmCopyCombinedLog() = confirm("Copy the combined diagnostics log to the clipboard?") {
            copyToClipboard("Linkpoint diagnostics", CombinedLogGenerator(this).run())
            Toast.makeText(requireContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show()
        }

        fun confirmShareCombinedLog() = confirm(getString(R.string.settings_share_combined_log) + "?") {
            val file = CombinedLogTempFile(this, requireContext()).run()
            // A null file means the temporary file could not be prepared. The user gets a toast
            // and nothing is shared.
            if (file == null) {
                Toast.makeText(requireContext(), R.string.settings_failed_prepare_share, Toast.LENGTH_LONG).show()
            } else {
                SettingsShareHelper.shareFile(
                    this,
                    requireContext(),
                    file,
                    getString(R.string.settings_share_combined_log),
                    "Linkpoint diagnostics",
                )
            }
        }

        fun confirmExportDiagnostics() = confirm("Export the combined diagnostics log to a file?") {
            export("linkpoint_diagnostics_${stamp()}.txt") { CombinedLogGenerator(this).run() }
        }

        /**
         * All three combined-log actions pass through here. The "generating" toast shows on OK,
         * before the suspend action starts on lifecycleScope, which cancels it when the fragment's
         * lifecycle ends. Cancel does nothing.
         */
        private fun confirm(message: String, action: suspend () -> Unit) {
            AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    Toast.makeText(requireContext(), R.string.settings_generating_combined_log, Toast.LENGTH_SHORT)
                        .show()
                    lifecycleScope.launch { action() }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        private suspend fun showSessionLog() {
            val file = app.sessionLog.currentFile()
            // A missing or zero-length file shows a toast and returns without opening the dialog.
            if (!file.exists() || file.length() == 0L) {
                Toast.makeText(requireContext(), R.string.settings_no_log_content, Toast.LENGTH_SHORT).show()
                return
            }
            val text = SessionLogReader(file).run()
            AlertDialog.Builder(requireContext())
                .setTitle("Session log")
                .setMessage(text)
                .setPositiveButton("Close", null)
                .setNeutralButton("Export") { _, _ -> export(file.name) { SessionLogFileReader(file).run() } }
                .setNegativeButton("Share") { _, _ ->
                    SettingsShareHelper.shareFile(
                        this, requireContext(), file, getString(R.string.settings_share_session_log), file.name,
                    )
                }
                .show()
        }

        /**
         * The producer is stored before the picker launches, because its result arrives later in
         * the exportPicker callback. A second export started before that result replaces the first
         * producer.
         */
        private fun export(name: String, produce: suspend () -> String) {
            pendingExport = produce
            // If launching throws, for example when no app can handle CreateDocument, the pending
            // producer is cleared so a later result cannot use it.
            runCatching { exportPicker.launch(name) }.onFailure {
                pendingExport = null
                Toast.makeText(requireContext(), R.string.settings_file_picker_failed, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * produce runs in the caller's context, and only the stream write moves to IO. Any
         * exception from either step turns into the failure toast.
         */
        private suspend fun writeExport(uri: Uri, produce: suspend () -> String) {
            val ok = runCatching {
                val text = produce()
                withContext(Dispatchers.IO) {
                    // If openOutputStream returns null, the !! throws inside runCatching, so the
                    // export is reported as failed. Kotlin's toByteArray encodes the text as
                    // UTF-8.
                    requireContext().contentResolver.openOutputStream(uri)!!.use { it.write(text.toByteArray()) }
                }
            }.isSuccess
            val msg = if (ok) R.string.settings_log_export_success else R.string.settings_log_export_failed
            Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
        }

        /**
         * The pattern joins the time fields with hyphens instead of colons, so the text can go
         * into a file name.
         */
        private fun stamp() = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
    }

    companion object {
        /**
         * A value of null or any unrecognised string maps to portrait.
         */
        private fun orientationOf(value: String?) = when (value) {
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            "auto" -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        /** Applies the screen_orientation setting to an activity as it starts. */
        fun applyScreenOrientation(activity: Activity) {
            val value = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(SettingsKeys.SCREEN_ORIENTATION, null)
            // An unset preference leaves the activity's orientation untouched. Only a stored
            // value, even an unrecognised one, changes it.
            if (value != null) activity.requestedOrientation = orientationOf(value)
        }
    }
}
