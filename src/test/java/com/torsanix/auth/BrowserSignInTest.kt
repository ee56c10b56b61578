package com.torsanix.auth

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import com.torsanix.MainActivity
import com.torsanix.network.GridManager
import stubs.portal.PortalStandIn
import com.torsanix.ui.auth.InterceptedToken
import com.torsanix.ui.auth.WebAuthInterceptorDialog
import com.torsanix.ui.login.L2LoginRoute
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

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
        app.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit()
            .putString(GridManager.KEY_CUSTOM_GRIDS, """[{"id":"local","name":"Local Grid","loginUri":"http://127.0.0.1:9000/"}]""").commit()
        app.getSharedPreferences(OAuth2AuthManager.PREFS, Context.MODE_PRIVATE).edit()
            .putString(OAuth2AuthManager.KEY_PORTAL_URL, portal.authorizeUrl).commit()
    }

    @After
    fun tearDown() = portal.close()

    private fun installBrowser() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
        })
    }

    /** What a person does in the browser: the portal's form, filled in and sent; returns the redirect. */
    private fun signInAtPortal(authorizeUrl: String, username: String, password: String, action: String = "allow"): String? {
        val page = (URL(authorizeUrl).openConnection() as HttpURLConnection).inputStream.use { it.readBytes().decodeToString() }
        val hidden = Regex("""<input type="hidden" name="(\w+)" value="([^"]*)">""").findAll(page)
            .map { it.groupValues[1] to it.groupValues[2] }.toList()
        val form = (hidden + listOf("username" to username, "password" to password, "action" to action))
            .joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }
        val post = URL(authorizeUrl.substringBefore('?')).openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write(form.toByteArray()) }
        return post.getHeaderField("Location")
    }

    /** The system delivering the portal's redirect to the app, as its manifest asks. */
    private fun deliver(redirect: String): OAuth2Result {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirect))
        assertEquals(OAuthCallbackActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        val callback = Robolectric.buildActivity(OAuthCallbackActivity::class.java, intent).create().get()
        idleUntil { callback.isFinishing }
        val back = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, back.flags and (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        return OAuthCallbackActivity.getLatestCallbackResult()!!
    }

    /** Runs the main looper until [done], for work that other threads post back to it. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue(System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun browserSignInComesBackThroughTheCallbackWithThePortalsToken() {
        installBrowser()
        val manager = OAuth2AuthManager.getInstance()
        assertTrue(manager.launchAuthPortal(app, manager.startAuthSession().authorizeUrl))
        val opened = shadowOf(app).nextStartedActivity.dataString!!
        assertTrue(opened.startsWith(portal.authorizeUrl + "?"))

        assertNull("a wrong password stays on the portal", signInAtPortal(opened, "Ann Lee", "wrong"))
        val redirect = signInAtPortal(opened, "Ann Lee", "secret")!!
        val result = deliver(redirect) as OAuth2Result.Success
        assertEquals("Ann Lee", portal.accountFor(result.accessToken))

        // the same redirect again (a replayed code) is refused, not exchanged twice
        OAuthCallbackActivity.clearLatestResult()
        assertTrue(deliver(redirect) is OAuth2Result.Error)
    }

    @Test
    fun aSignInCancelledAtThePortalShowsOnTheLoginRouteStillOpen() {
        installBrowser()
        rule.setContent { L2LoginRoute(onLoginSuccess = {}, onOpenSettings = {}) }
        rule.onNodeWithText("Sign in with the web portal (2FA)").performClick()
        rule.onNodeWithText("Opening Second Life OAuth2 Portal in Custom Tabs…").assertIsDisplayed()
        val opened = shadowOf(app).nextStartedActivity.dataString!!
        // the route stays composed while the browser is open, and takes the result when it comes
        assertEquals(OAuth2Result.Cancelled("Sign-in cancelled at the portal."), deliver(signInAtPortal(opened, "", "", "cancel")!!))
        rule.onNodeWithText("Sign-in cancelled at the portal.").assertIsDisplayed()
        assertNull(OAuthCallbackActivity.getLatestCallbackResult())
    }

    @Test
    fun withoutABrowserTheDialogCatchesTheToken() {
        val session = OAuth2AuthManager.getInstance().startAuthSession()
        val captured = mutableListOf<InterceptedToken>()
        var dismissed = 0
        rule.setContent {
            WebAuthInterceptorDialog(session.authorizeUrl, "http://127.0.0.1:9000/", { captured += it }, { dismissed++ })
        }
        rule.waitForIdle()
        fun View.webView(): WebView? = this as? WebView
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }
        val webView = ShadowDialog.getLatestDialog().window!!.decorView.webView()!!
        assertEquals(session.authorizeUrl, shadowOf(webView).lastLoadedUrl)
        fun navigate(url: String) = webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        assertTrue(!navigate(portal.authorizeUrl))
        assertTrue(navigate(signInAtPortal(session.authorizeUrl, "Ann Lee", "secret")!!))
        idleUntil { captured.isNotEmpty() || dismissed > 0 }
        assertEquals("Ann Lee", portal.accountFor(captured.single().token))
        // a token sent straight to the grid's login address is taken as it is
        assertTrue(navigate("http://127.0.0.1:9000/?token=t1&mfa_hash=h1"))
        assertEquals(InterceptedToken("t1", "h1"), captured.last())
        // a sign-in the portal refused ends the dialog
        OAuth2AuthManager.getInstance().startAuthSession()
        assertTrue(navigate("com.torsanix://oauth2callback?error=access_denied"))
        idleUntil { dismissed == 1 }
    }
}
