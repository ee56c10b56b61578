/*
 * The browser sign-in (OAuth2 authorization code with PKCE). startAuthSession makes a fresh state
 * and code verifier and builds the portal's authorize URL; launchAuthPortal opens it in the browser;
 * the portal redirects to REDIRECT_URI, which OAuthCallbackActivity (or WebAuthInterceptorDialog)
 * receives and hands to handleRedirect, which checks the state and exchanges the code at the
 * portal's token endpoint. The portal's address is a setting: SharedPreferences "oauth", key
 * "portal_url" (the authorize URL; the token endpoint is the same path ending in /token).
 */
package com.torsanix.auth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torsanix.LinkpointApp
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import android.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class OAuth2AuthManager private constructor() {

    /** One sign-in attempt: the URL to open, and what the redirect must match. */
    data class AuthSession(val authorizeUrl: String, val state: String, val codeVerifier: String)

    @Volatile private var pending: AuthSession? = null

    fun startAuthSession(): AuthSession {
        val state = randomToken()
        val verifier = randomToken()
        val challenge = base64Url(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        val url = Uri.parse(portalUrl()).buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", CLIENT_ID)
            .appendQueryParameter("redirect_uri", REDIRECT_URI)
            .appendQueryParameter("state", state)
            .appendQueryParameter("code_challenge", challenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .build().toString()
        return AuthSession(url, state, verifier).also { pending = it }
    }

    /** Opens [url] in the browser; false when no browser can take it. */
    fun launchAuthPortal(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) == null) return false
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * Turns the portal's redirect into a result: its error, or the code exchanged for a token.
     * Blocks on the network; call it off the main thread.
     */
    fun handleRedirect(redirect: Uri): OAuth2Result {
        val session = pending
        redirect.getQueryParameter("error")?.let { error ->
            val message = redirect.getQueryParameter("error_description") ?: error
            return if (error == "access_denied") OAuth2Result.Cancelled(message) else OAuth2Result.Error(message)
        }
        val code = redirect.getQueryParameter("code")
            ?: return OAuth2Result.Error("The portal sent no authorization code.")
        if (session == null || redirect.getQueryParameter("state") != session.state) {
            return OAuth2Result.Error("The sign-in answer does not match the sign-in that was started.")
        }
        pending = null
        return exchangeCode(code, session.codeVerifier)
    }

    private fun exchangeCode(code: String, verifier: String): OAuth2Result = try {
        val form = mapOf(
            "grant_type" to "authorization_code",
            "code" to code,
            "redirect_uri" to REDIRECT_URI,
            "client_id" to CLIENT_ID,
            "code_verifier" to verifier,
        ).entries.joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }
        val connection = URL(tokenUrl()).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(form.toByteArray()) }
        val ok = connection.responseCode in 200..299
        val body = (if (ok) connection.inputStream else connection.errorStream)
            ?.use { it.readBytes().decodeToString() }.orEmpty()
        val fields = runCatching { Json.parseToJsonElement(body) as JsonObject }.getOrNull()
        fun field(name: String) = fields?.get(name)?.jsonPrimitive?.content
        val token = field("access_token")
        if (ok && token != null) {
            OAuth2Result.Success(token, field("mfa_hash"))
        } else {
            OAuth2Result.Error(
                field("error_description") ?: field("error")
                    ?: "Token exchange failed (HTTP ${connection.responseCode}).",
            )
        }
    } catch (e: java.io.IOException) {
        OAuth2Result.Error("Could not reach the sign-in portal: ${e.message}")
    }

    private fun portalUrl(): String =
        LinkpointApp.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PORTAL_URL, null)
            ?: DEFAULT_PORTAL_URL

    private fun tokenUrl(): String = portalUrl().substringBefore('?').removeSuffix("/authorize") + "/token"

    private fun randomToken(): String = base64Url(ByteArray(32).also { SecureRandom().nextBytes(it) })

    private fun base64Url(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    companion object {
        const val PREFS = "oauth"
        const val KEY_PORTAL_URL = "portal_url"
        // The portal the login screen names as its starting address.
        private const val DEFAULT_PORTAL_URL = "https://id.secondlife.com/oauth2/authorize"
        const val CLIENT_ID = "linkpoint"
        const val REDIRECT_URI = "com.torsanix://oauth2callback"

        @Volatile private var instance: OAuth2AuthManager? = null

        fun getInstance(): OAuth2AuthManager =
            instance ?: synchronized(this) { instance ?: OAuth2AuthManager().also { instance = it } }
    }
}
