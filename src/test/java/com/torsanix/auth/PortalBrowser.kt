/*
 * Plays the person at the browser and the system that returns the OAuth2 redirect, for tests of
 * the web sign-in. install gives the package manager an activity that accepts browsable http VIEW
 * intents, so the app has something to open the authorize URL with. signIn loads the portal page,
 * copies its hidden form fields, posts them with the credentials and returns the redirect target
 * instead of following it. deliver turns that target into a VIEW intent and checks that it reaches
 * OAuthCallbackActivity, which must finish and bring MainActivity back before the stored callback
 * result is returned.
 */
package com.torsanix.auth

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.torsanix.LinkpointApp
import com.torsanix.MainActivity
import com.torsanix.eventually
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the tests do in place of a person with a browser and of the system that hands the redirect back. */
object PortalBrowser {
    /**
     * A getter rather than a stored value, so each call reads whichever LinkpointApp.instance the
     * running test has.
     */
    private val app get() = LinkpointApp.instance

    fun install() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        // Only the http scheme is declared, so an https authorize URL would not resolve to this
        // activity.
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
        })
    }

    /** The portal's form, filled in and sent; returns where the portal redirects (null: it stayed). */
    fun signIn(authorizeUrl: String, username: String, password: String, action: String = "allow"): String? {
        // A plain GET: HttpURLConnection follows redirects by default here, so the page read is
        // wherever the authorize URL ends up.
        val page = (URL(authorizeUrl).openConnection() as HttpURLConnection).inputStream
            .use { it.readBytes().decodeToString() }
        // Matches only hidden inputs written with exactly this attribute order and double quotes,
        // with names of word characters only. Values are copied as written, without HTML
        // unescaping.
        val hidden = Regex("""<input type="hidden" name="(\w+)" value="([^"]*)">""").findAll(page)
            .map { it.groupValues[1] to it.groupValues[2] }.toList()
        // Hidden fields go first, then username, password and action. Only values are URL-encoded,
        // so field names must already be form-safe.
        val form = (hidden + listOf("username" to username, "password" to password, "action" to action))
            .joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }
        // The query string is dropped, so the posted body is the only place the request parameters
        // travel.
        val post = URL(authorizeUrl.substringBefore('?')).openConnection() as HttpURLConnection
        // Without this the connection would follow the portal's redirect, and Location would come
        // from the followed response instead of from the portal's reply.
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write(form.toByteArray()) }
        // Reading a header sends the request. The result is null when the portal answers without a
        // Location.
        return post.getHeaderField("Location")
    }

    /** The redirect delivered as the manifest asks; returns the result while no route has taken it. */
    fun deliver(redirect: String): OAuth2Result? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(redirect))
        val resolved = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
        // Checks that the manifest routes the redirect to the callback activity and not to the
        // http browser installed above.
        assertEquals(OAuthCallbackActivity::class.java.name, resolved)
        // Only create() is called: the activity is expected to handle the intent and finish itself
        // from there.
        val callback = Robolectric.buildActivity(OAuthCallbackActivity::class.java, intent).create().get()
        eventually { callback.isFinishing }
        // nextStartedActivity removes the intent it returns, so a second call would give the
        // activity started after MainActivity.
        val back = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component?.className)
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // A masked comparison: both flags must be set, and any other flags on the intent, such as
        // FLAG_ACTIVITY_NEW_TASK, are ignored.
        assertEquals(flags, back.flags and flags)
        return OAuthCallbackActivity.getLatestCallbackResult()
    }
}
