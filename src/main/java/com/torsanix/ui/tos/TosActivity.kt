/*
 * The terms of service as a View screen (activity_tos: the terms in a WebView, Accept and Decline),
 * and the stored acceptance that every entry to the app checks. Accepting records it and closes with
 * RESULT_OK; declining closes with RESULT_CANCELED.
 */
package com.torsanix.ui.tos

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import com.torsanix.databinding.ActivityTosBinding

class TosActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityTosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val html = TERMS.joinToString("") { "<p>${Html.escapeHtml(it)}</p>" }
        binding.tosWebView.loadDataWithBaseURL(null, "<html><body>$html</body></html>", "text/html", "utf-8", null)
        binding.acceptButton.setOnClickListener {
            recordTosAcceptance(this)
            setResult(Activity.RESULT_OK)
            finish()
        }
        binding.declineButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        private const val PREFS = "tos"
        private const val KEY_ACCEPTED = "tos_accepted"

        /** The terms, a paragraph each; both the View and the Compose screen show them. */
        val TERMS = listOf(
            "Terms of Service",
            "This viewer connects you to virtual-world grids that other people run. Each grid has " +
                "its own terms and community rules, and by signing in you agree to them.",
            "You are responsible for what you say and do in world. Your account details are sent " +
                "only to the grid you choose.",
        )

        fun hasAcceptedTos(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACCEPTED, false)

        fun recordTosAcceptance(context: Context) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ACCEPTED, true).apply()
        }
    }
}
