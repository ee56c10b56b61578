/*
 * Receives the portal's redirect (REDIRECT_URI, see the manifest's intent filter), has
 * OAuth2AuthManager turn it into a result off the main thread, keeps that result for the login
 * route, and brings the app back: MainActivity is started afresh, so its login route is composed
 * anew and picks the result up on its first composition.
 */
package com.torsanix.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK),
                )
                finish()
            }
        }
    }

    companion object {
        @Volatile private var latestResult: OAuth2Result? = null

        fun getLatestCallbackResult(): OAuth2Result? = latestResult

        fun clearLatestResult() {
            latestResult = null
        }
    }
}
