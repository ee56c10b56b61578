/*
 * Exercises the preference-based settings screen in a Robolectric-built SettingsActivity:
 * background-resume scheduling, orientation and start location, cache statistics and clearing, and
 * sharing or exporting logs. Each test reaches a preference through pref, changes it by click or
 * through choose, and then reads the effect from a system service, the app's managers, the latest
 * dialog, toast or started activity. Results that arrive asynchronously are polled with
 * eventually.
 */
package com.torsanix.ui.settings

import android.app.Activity
import android.app.job.JobScheduler
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.torsanix.LinkpointApp
import com.torsanix.assets.CacheableAssetType
import com.torsanix.eventually
import com.torsanix.service.BackgroundResumeScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * setup() takes the activity through create, start and resume; JUnit builds a new test
     * instance, and with it a new activity, for each test.
     */
    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    /**
     * single() fails unless the activity holds exactly one fragment.
     */
    private val fragment = activity.supportFragmentManager.fragments.single() as SettingsActivity.SettingsFragment
    private val app = LinkpointApp.instance

    /**
     * Throws if no preference has the key.
     */
    private fun <T : Preference> pref(key: String) = fragment.findPreference<T>(key)!!

    /**
     * Returns the message text of the most recent dialog; it must be an AlertDialog with a message
     * view.
     */
    private fun dialogText(): String {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    /** As the list dialog does: the listener first, the value stored only when it agrees. */
    private fun choose(list: ListPreference, value: String) {
        if (list.callChangeListener(value)) list.value = value
    }

    @Test
    fun backgroundResumeSchedulesAtTheNewProfilesPace() {
        val jobs = activity.getSystemService(JobScheduler::class.java)!!
        pref<SwitchPreferenceCompat>("background_resume_enabled").performClick()
        // Turning the switch on schedules the job at 30 minutes, 30 × 60 000 ms, under the default
        // profile.
        assertEquals(30 * 60_000L, jobs.getPendingJob(BackgroundResumeScheduler.JOB_ID)!!.intervalMillis)
        // The old listener scheduled before the new profile was stored, at the old (balanced) pace.
        choose(pref("background_intensity_profile"), "responsive")
        // After the profile becomes responsive, the pending job runs every 15 minutes.
        assertEquals(15 * 60_000L, jobs.getPendingJob(BackgroundResumeScheduler.JOB_ID)!!.intervalMillis)
        pref<SwitchPreferenceCompat>("background_resume_enabled").performClick()
        // Turning the switch off again cancels the job.
        assertEquals(null, jobs.getPendingJob(BackgroundResumeScheduler.JOB_ID))
    }

    @Test
    fun screenOrientationAndStartLocationApply() {
        choose(pref("screen_orientation"), "landscape")
        eventually { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE }
        choose(pref("start_location"), "home")
        // The start location chosen in settings is the one the manager hands to the next login.
        assertEquals("home", app.startLocationManager.getStartLocationForLogin())
    }

    @Test
    fun cacheStatisticsShowRealFiguresAndLimitsInFractionalGb() {
        val textures = app.cacheManager.directoryFor(CacheableAssetType.TEXTURES)
        // Two files of 1024 bytes each, expected in the statistics as 2.0 KB and 2 files.
        File(textures, "a.tex").writeBytes(ByteArray(1024))
        File(textures, "b.tex").writeBytes(ByteArray(1024))
        pref<Preference>("cache_statistics").performClick()
        eventually { ShadowDialog.getLatestDialog() != null }
        val text = dialogText()
        assertTrue(text, "Textures: 2.0 KB (2 files)" in text)
        // 512 MB was shown as "0 GB" by integer division.
        assertTrue(text, "Mesh Cache: 0.5 GB" in text)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        eventually { activity.getSystemService(android.content.ClipboardManager::class.java)!!.hasPrimaryClip() }
        val clip = activity.getSystemService(android.content.ClipboardManager::class.java)!!.primaryClip!!
        // The neutral button copies the whole statistics text, so the clip must match it exactly.
        assertEquals(text, clip.getItemAt(0).text.toString())

        pref<Preference>("clear_cache").performClick()
        // Clearing the cache empties the texture directory written above.
        eventually { textures.listFiles()!!.isEmpty() }
    }

    @Test
    fun combinedLogIsSharedThroughTheFileProvider() {
        // The share action asks for confirmation first; the positive button goes on to share.
        pref<Preference>(SettingsKeys.SHARE_LOG).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var chooser: Intent? = null
        // The started activity is a chooser holding the SEND intent in EXTRA_INTENT, whose stream
        // is a content URI from the app's FileProvider.
        eventually { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.torsanix.fileprovider", uri.authority)
        val text = app.contentResolver.openInputStream(uri)!!.bufferedReader().readText()
        // No session is signed in, so the combined log reports DISCONNECTED.
        assertTrue(text, "=== Session log ===" in text && "Connection: DISCONNECTED" in text)
    }

    @Test
    fun sessionLogIsShownAndExported() {
        app.sessionLog.append("circuit test line")
        // The export preference first shows the session log, including the line just appended, in
        // a dialog.
        pref<Preference>(SettingsKeys.SESSION_LOG_EXPORT).performClick()
        eventually { ShadowDialog.getLatestDialog() != null }
        assertTrue("circuit test line" in dialogText())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        var picker: ShadowActivity.IntentForResult? = null
        // The neutral button starts an activity for a result; the test answers it with a file URI
        // in the cache directory, and the export writes there.
        eventually { shadowOf(activity).nextStartedActivityForResult?.also { picker = it } != null }
        val file = File(app.cacheDir, "exported.txt")
        shadowOf(activity).receiveResult(picker!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        eventually { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Log exported", ShadowToast.getTextOfLatestToast())
        assertTrue("circuit test line" in file.readText())
    }
}
