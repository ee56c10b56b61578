/*
 * Runs the login route against a local portal and a grid whose only account needs a second factor,
 * reaching a connected session two ways: through an external browser, and through the in-app
 * dialog with its WebView. setUp saves the grid entry, points the OAuth2 portal URL at the portal,
 * composes the route and fills the name and password, so each test starts at Connect. The dialog
 * test then signs out and signs in again, checking that the stored MFA hash is sent and that no
 * further portal round is needed. tearDown signs out before closing both servers, since
 * LinkpointApp.instance outlives each test.
 */
package com.torsanix.ui.login

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.torsanix.LinkpointApp
import com.torsanix.auth.OAuth2AuthManager
import com.torsanix.auth.PortalBrowser
import com.torsanix.eventually
import com.torsanix.network.events.ConnectionState
import com.torsanix.saveGridEntry
import com.torsanix.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.grid.GridStandIn
import stubs.portal.PortalStandIn

/** The second-factor challenge on the login route, through to the session it connects. */
@RunWith(RobolectricTestRunner::class)
// tall enough for the whole login form
@Config(qualifiers = "w400dp-h1400dp")
class MfaSignInTest {
    @get:Rule val rule = createComposeRule()
    private val app = LinkpointApp.instance
    /**
     * The portal accepts Mia with the password "second"; the grid's Mia account has mfa set and is
     * given portal.accountFor as its tokenAccount lookup.
     */
    private val portal = PortalStandIn(mapOf("Mia" to "second"))
    private val grid = GridStandIn(
        listOf(GridStandIn.Account("Mia", "Resident", "second", mfa = true)),
        tokenAccount = portal::accountFor,
    ).start()

    @Before
    fun setUp() {
        grid.saveGridEntry()
        // Points the OAuth2 sign-in at this portal's authorize URL, so the challenge goes to the
        // local portal.
        app.getSharedPreferences(OAuth2AuthManager.PREFS, Context.MODE_PRIVATE).edit()
            .putString(OAuth2AuthManager.KEY_PORTAL_URL, portal.authorizeUrl).commit()
        rule.setContent { L2LoginRoute(onLoginSuccess = {}, onOpenSettings = {}) }
        rule.onNodeWithText("First name").performTextInput("Mia")
        rule.onNodeWithText("Password").performTextInput("second")
    }

    @After
    fun tearDown() {
        app.protocol.logout()
        grid.close()
        portal.close()
    }

    /**
     * Reads the session manager's current connection state once; callers poll it with eventually.
     */
    private fun connected() = app.sessionManager.connectionState.value == ConnectionState.CONNECTED

    @Test
    fun throughTheBrowserTheReturnedTokenSignsIn() {
        PortalBrowser.install()
        rule.onNodeWithText("Connect").performClick()
        rule.waitForText("Opening Second Life OAuth2 Portal in Custom Tabs…")
        // With PortalBrowser installed, Connect starts an activity whose data string is the portal
        // URL the app opened; signing in there gives the redirect that deliver hands back to the
        // app.
        val opened = shadowOf(app).nextStartedActivity.dataString!!
        PortalBrowser.deliver(PortalBrowser.signIn(opened, "Mia", "second")!!)
        rule.eventually { connected() }
    }

    @Test
    fun withoutABrowserTheDialogSignsInAndTheHashIsSentNextTime() {
        rule.onNodeWithText("Connect").performClick()
        rule.eventually { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        // Depth-first search of the view tree for the first WebView, returning null when there is
        // none.
        fun View.webView(): WebView? = this as? WebView
            ?: (this as? ViewGroup)?.let { g ->
                (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() }
            }
        // The dialog's semantics root is a View; its rootView is the top of the dialog window,
        // which is searched for the embedded WebView.
        val webView = (rule.onNode(isDialog()).fetchSemanticsNode().root as View).rootView.webView()!!
        val redirect = PortalBrowser.signIn(shadowOf(webView).lastLoadedUrl, "Mia", "second")
        // The shadowed WebView records the URL it was asked to load without loading it, so the
        // redirect from signIn is fed straight to the client's override hook as a main-frame GET
        // redirect.
        webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The hash is awaited together with the connection, since both follow the sign-in after
        // the portal round.
        rule.eventually { connected() && app.protocol.getStoredMfaHash("Mia") != null }
        val hash = app.protocol.getStoredMfaHash("Mia")

        // signed out, the next sign-in sends the stored hash and needs no portal
        app.protocol.logout()
        rule.onNodeWithText("Connect").performClick()
        rule.eventually { connected() }
        assertEquals(hash, grid.loginServer.requests.last()["mfa_hash"])
        // Three login requests in all: the challenged attempt, the one after the portal sign-in
        // and this one, so the stored hash was accepted without a new challenge.
        assertEquals(3, grid.loginServer.requests.size)
    }
}
