package com.torsanix

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.torsanix.auth.OAuth2AuthManager
import com.torsanix.auth.PortalBrowser
import com.torsanix.network.GridManager
import com.torsanix.network.events.ConnectionState
import com.torsanix.ui.tos.TosActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.grid.GridStandIn
import stubs.portal.PortalStandIn

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole login form
@Config(qualifiers = "w400dp-h1400dp")
class SignInTest {
    private val portal = PortalStandIn(mapOf("Mia" to "second"))
    private val grid = GridStandIn(listOf(
        GridStandIn.Account("Ada", "Tester", "secret"),
        GridStandIn.Account("Mia", "Resident", "second", mfa = true),
    ), tokenAccount = portal::accountFor).start()

    /** Before MainActivity starts: the terms accepted, a grid entry pointing at the stand-in, the portal set. */
    @get:Rule(order = 0) val setUp = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            TosActivity.recordTosAcceptance(context)
            context.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit().putString(
                GridManager.KEY_CUSTOM_GRIDS, """[{"id":"stand-in","name":"Stand-in Grid","loginUri":"${grid.loginUri}"}]""",
            ).commit()
            context.getSharedPreferences(OAuth2AuthManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(OAuth2AuthManager.KEY_PORTAL_URL, portal.authorizeUrl).commit()
        }
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private val app get() = LinkpointApp.instance

    @After fun tearDown() {
        app.protocol.logout()
        grid.close()
        portal.close()
    }

    private fun connect(first: String, last: String, password: String) {
        rule.onNodeWithText("First name").performTextInput(first)
        if (last.isNotEmpty()) rule.onNodeWithText("Last name").performTextInput(last)
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Connect").performClick()
    }

    /** Waits for [done], running what other threads post to the main looper meanwhile. */
    private fun idleUntil(done: () -> Boolean) = rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); done() }

    @Test
    fun signInReachesConnected() {
        connect("Ada", "Tester", "secret")
        idleUntil { app.sessionManager.connectionState.value == ConnectionState.CONNECTED }
        assertEquals("Ada Tester", app.sessionManager.avatarName)
    }

    @Test
    fun aWrongPasswordShowsTheLoginServersMessage() {
        connect("Ada", "Tester", "wrong")
        rule.waitUntil(20_000) {
            rule.onAllNodesWithText("Sorry! We couldn't log you in", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals(ConnectionState.DISCONNECTED, app.sessionManager.connectionState.value)
    }

    @Test
    fun mfaChallengeGoesThroughThePortalAndTheHashIsSentNextTime() {
        connect("Mia", "", "second")
        // no browser here: the route opens the portal in its sign-in dialog
        idleUntil { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        fun View.webView(): WebView? = this as? WebView
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }
        val webView = (rule.onNode(isDialog()).fetchSemanticsNode().root as View).rootView.webView()!!
        val redirect = PortalBrowser.signIn(shadowOf(webView).lastLoadedUrl, "Mia", "second")
        webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        idleUntil { app.sessionManager.connectionState.value == ConnectionState.CONNECTED }
        val hash = app.protocol.getStoredMfaHash("Mia")!!

        // signed out and back at the login, the next sign-in sends the stored hash and needs no portal
        app.protocol.logout()
        rule.activityRule.scenario.recreate()
        connect("Mia", "", "second")
        idleUntil { app.sessionManager.connectionState.value == ConnectionState.CONNECTED }
        assertEquals(hash, grid.loginServer.requests.last()["mfa_hash"])
        assertEquals(3, grid.loginServer.requests.size)
    }

    @Test
    fun mfaChallengeThroughTheBrowserSignsInWithTheReturnedToken() {
        PortalBrowser.install()
        connect("Mia", "", "second")
        idleUntil { rule.onAllNodesWithText("Opening Second Life OAuth2 Portal in Custom Tabs…").fetchSemanticsNodes().isNotEmpty() }
        PortalBrowser.deliver(PortalBrowser.signIn(shadowOf(app).nextStartedActivity.dataString!!, "Mia", "second")!!)
        idleUntil { app.sessionManager.connectionState.value == ConnectionState.CONNECTED }
    }
}
