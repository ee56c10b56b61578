/*
 * The in-app fallback for the browser sign-in: a dialog with a WebView that opens the portal at
 * startUrl and watches where it navigates. The portal's redirect to the app (OAuth2AuthManager's
 * REDIRECT_URI) is exchanged for a token as OAuthCallbackActivity would; a navigation to
 * gridLoginUrl that carries the token itself is taken as it is. Either way the page is not loaded,
 * and the token goes to onTokenCaptured; a sign-in the portal refused, or closing the dialog, ends
 * in onDismiss.
 */
package com.torsanix.ui.auth

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.torsanix.auth.OAuth2AuthManager
import com.torsanix.auth.OAuth2Result
import kotlin.concurrent.thread

/** The token the dialog caught, with the MFA hash that came with it, if any. */
data class InterceptedToken(val token: String, val mfaHash: String?)

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebAuthInterceptorDialog(
    startUrl: String,
    gridLoginUrl: String,
    onTokenCaptured: (InterceptedToken) -> Unit,
    onDismiss: () -> Unit,
) {
    val captured by rememberUpdatedState(onTokenCaptured)
    val dismissed by rememberUpdatedState(onDismiss)
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                            intercept(request.url, gridLoginUrl, { captured(it) }, { dismissed() })
                    }
                    loadUrl(startUrl)
                }
            },
        )
    }
}

/** True when [url] was the sign-in's end and has been handled here instead of being loaded. */
private fun intercept(url: Uri, gridLoginUrl: String, onToken: (InterceptedToken) -> Unit, onEnd: () -> Unit): Boolean {
    val text = url.toString()
    if (text.startsWith(gridLoginUrl) && url.isHierarchical) {
        val token = url.getQueryParameter("token") ?: return false
        onToken(InterceptedToken(token, url.getQueryParameter("mfa_hash")))
        return true
    }
    if (!text.startsWith(OAuth2AuthManager.REDIRECT_URI)) return false
    val main = Handler(Looper.getMainLooper())
    thread(name = "web-auth-exchange") {
        val result = OAuth2AuthManager.getInstance().handleRedirect(url)
        main.post {
            if (result is OAuth2Result.Success) onToken(InterceptedToken(result.accessToken, result.mfaHash))
            else onEnd()
        }
    }
    return true
}
