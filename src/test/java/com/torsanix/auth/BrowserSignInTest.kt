package com.torsanix.auth

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsanix.LinkpointApp
import com.torsanix.eventually
import com.torsanix.network.GridManager
import com.torsanix.ui.auth.InterceptedToken
import com.torsanix.ui.auth.WebAuthInterceptorDialog
import com.torsanix.ui.login.L2LoginRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.portal.PortalStandIn

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole login form
@Config(qualifiers = "w400dp-h1400dp")
class BrowserSignInTest {
    @get:Rule val rule = createComposeRule()
    private val app = LinkpointApp.instance
    private val portal = PortalStandIn(mapOf("Ann Lee" to "secret"))

    @Before
    fun setUp() {
        OAuthCallbackActivity.clearLatestResult()
        val grids = """[{"id":"local","name":"Local Grid","loginUri":"http://127.0.0.1:9000/"}]"""
        app.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit()
            .putString(GridManager.KEY_CUSTOM_GRIDS, grids).commit()
        app.getSharedPreferences(OAuth2AuthManager.PREFS, Context.MODE_PRIVATE).edit()
            .putString(OAuth2AuthManager.KEY_PORTAL_URL, portal.authorizeUrl).commit()
    }

    @After
    fun tearDown() = portal.close()

    @Test
    fun browserSignInComesBackThroughTheCallbackWithThePortalsToken() {
        PortalBrowser.install()
        val manager = OAuth2AuthManager.getInstance()
        // The launch must succeed and start an activity whose data is the authorize URL plus a
        // query.
        assertTrue(manager.launchAuthPortal(app, manager.startAuthSession().authorizeUrl))
        val opened = shadowOf(app).nextStartedActivity.dataString!!
        assertTrue(opened.startsWith(portal.authorizeUrl + "?"))

        assertNull("a wrong password stays on the portal", PortalBrowser.signIn(opened, "Ann Lee", "wrong"))
        // With the right password the portal answers with a redirect, which deliver turns into a
        // result carrying the access token.
        val redirect = PortalBrowser.signIn(opened, "Ann Lee", "secret")!!
        val result = PortalBrowser.deliver(redirect) as OAuth2Result.Success
        // The token must be one the portal issued for Ann Lee.
        assertEquals("Ann Lee", portal.accountFor(result.accessToken))

        // the same redirect again (a replayed code) is refused, not exchanged twice
        OAuthCallbackActivity.clearLatestResult()
        // With the earlier result cleared, the Error can only come from the second delivery of the
        // redirect.
        assertTrue(PortalBrowser.deliver(redirect) is OAuth2Result.Error)
    }

    @Test
    fun aSignInCancelledAtThePortalShowsOnTheLoginRouteStillOpen() {
        PortalBrowser.install()
        rule.setContent { L2LoginRoute(onLoginSuccess = {}, onOpenSettings = {}) }
        rule.onNodeWithText("Sign in with the web portal (2FA)").performClick()
        rule.onNodeWithText("Opening Second Life OAuth2 Portal in Custom Tabs…").assertIsDisplayed()
        // The button's click started the browser activity; its data is the URL the portal flow
        // opens.
        val opened = shadowOf(app).nextStartedActivity.dataString!!
        // the route stays composed while the browser is open, and takes the result when it comes
        val cancelled = PortalBrowser.deliver(PortalBrowser.signIn(opened, "", "", "cancel")!!)
        assertEquals(OAuth2Result.Cancelled("Sign-in cancelled at the portal."), cancelled)
        rule.onNodeWithText("Sign-in cancelled at the portal.").assertIsDisplayed()
        // No result is left waiting once the route has shown it.
        assertNull(OAuthCallbackActivity.getLatestCallbackResult())
    }

    @Test
    fun withoutABrowserTheDialogCatchesTheToken() {
        val session = OAuth2AuthManager.getInstance().startAuthSession()
        val captured = mutableListOf<InterceptedToken>()
        var dismissed = 0
        rule.setContent {
            WebAuthInterceptorDialog(
                session.authorizeUrl,
                "http://127.0.0.1:9000/",
                { captured += it },
                { dismissed++ },
            )
        }
        rule.waitForIdle()
        // Searches the view tree depth first for the first WebView.
        fun View.webView(): WebView? = this as? WebView
            ?: (this as? ViewGroup)?.let { g ->
                (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() }
            }
        val webView = ShadowDialog.getLatestDialog().window!!.decorView.webView()!!
        // The dialog's WebView loads the session's authorize URL first.
        assertEquals(session.authorizeUrl, shadowOf(webView).lastLoadedUrl)
        // Feeds a main-frame GET redirect to the client; under the WebViewClient contract, true
        // means the client took the URL and the WebView does not load it.
        fun navigate(to: String) = webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(to)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        // The portal's own pages load normally.
        assertTrue(!navigate(portal.authorizeUrl))
        assertTrue(navigate(PortalBrowser.signIn(session.authorizeUrl, "Ann Lee", "secret")!!))
        // Waits for either outcome, so a dismissal fails on the next line rather than timing out
        // here.
        eventually { captured.isNotEmpty() || dismissed > 0 }
        assertEquals("Ann Lee", portal.accountFor(captured.single().token))
        // a token sent straight to the grid's login address is taken as it is
        assertTrue(navigate("http://127.0.0.1:9000/?token=t1&mfa_hash=h1"))
        assertEquals(InterceptedToken("t1", "h1"), captured.last())
        // a sign-in the portal refused ends the dialog
        OAuth2AuthManager.getInstance().startAuthSession()
        // A fresh session is started before the refused callback, which the client also takes over
        // instead of loading.
        assertTrue(navigate("com.torsanix://oauth2callback?error=access_denied"))
        // The dialog is dismissed exactly once.
        eventually { dismissed == 1 }
    }
}
