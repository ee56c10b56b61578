/*
 * Receives the portal's redirect (REDIRECT_URI, see the manifest's intent filter), has
 * OAuth2AuthManager turn it into a result off the main thread, keeps that result for the login
 * route, and brings the app back: the MainActivity already running comes to the front with its login
 * route as it was (the typed credentials kept), and the route takes the result as it arrives. The
 * result is snapshot state, so the composition that reads it sees it change.
 */
package com.torsanix.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.torsanix.MainActivity
import kotlin.concurrent.thread

class OAuthCallbackActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val redirect = intent?.data
        if (redirect == null) {
            finish()
            return
        }
        thread(name = "oauth-callback") {
            latestResult = OAuth2AuthManager.getInstance().handleRedirect(redirect)
            runOnUiThread {
                startActivity(
                    Intent(this, MainActivity::class.java)
                        .addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_NEW_TASK,
                        ),
                )
                finish()
            }
        }
    }

    companion object {
        private var latestResult by mutableStateOf<OAuth2Result?>(null)

        fun getLatestCallbackResult(): OAuth2Result? = latestResult

        fun clearLatestResult() {
            latestResult = null
        }
    }
}
