/*
 * Background resume: while the setting background_resume_enabled is on, a periodic job (at the
 * pace of background_intensity_profile: battery hourly, balanced every 30 minutes, responsive every
 * 15) checks the session and, when its circuit has failed, hands it to the keep-alive to reconnect.
 * Both settings are read from the default SharedPreferences when scheduling.
 */
package com.torsanix.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import androidx.preference.PreferenceManager
import com.torsanix.LinkpointApp
import com.torsanix.network.events.ConnectionState

object BackgroundResumeScheduler {
    const val JOB_ID = 41
    const val RUN_NOW_JOB_ID = 42

    /** Schedules the periodic job if background resume is on; [runNow] also runs one check at once. */
    fun schedule(context: Context, runNow: Boolean) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        if (!prefs.getBoolean("background_resume_enabled", false)) return
        val minutes = when (prefs.getString("background_intensity_profile", "balanced")) {
            "battery" -> 60L
            "responsive" -> 15L
            else -> 30L
        }
        val service = ComponentName(context, BackgroundResumeJobService::class.java)
        val jobs = context.getSystemService(JobScheduler::class.java)!!
        jobs.schedule(JobInfo.Builder(JOB_ID, service).setPeriodic(minutes * 60_000L)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build())
        if (runNow) {
            jobs.schedule(JobInfo.Builder(RUN_NOW_JOB_ID, service).setOverrideDeadline(0).build())
        }
    }

    fun cancel(context: Context) {
        val jobs = context.getSystemService(JobScheduler::class.java)!!
        jobs.cancel(JOB_ID)
        jobs.cancel(RUN_NOW_JOB_ID)
    }
}

/** The job: a session whose circuit failed (ERROR) goes to the keep-alive, which reconnects it. */
class BackgroundResumeJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        val app = LinkpointApp.instanceOrNull ?: return false
        if (app.sessionManager.connectionState.value == ConnectionState.ERROR) {
            app.connectionKeepAlive.notifyConnectionIssue()
        }
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false
}
