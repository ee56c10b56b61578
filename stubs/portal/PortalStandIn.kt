/*
 * Stand-in for the grid's web sign-in portal (OAuth2 authorization code with PKCE), for tests and
 * local runs: an HTTP server on 127.0.0.1 that the app reaches through the "portal_url" setting
 * (authorizeUrl below). GET /oauth2/authorize shows a name and password form for the request the
 * app sent; posting it checks the name and password against the accounts it was given and
 * redirects to the app's redirect_uri with a one-time code (or error=access_denied when the user
 * cancels); POST /oauth2/token exchanges that code, checking the PKCE verifier, the redirect URI
 * and the client, for an access token. accountFor tells which account a token was issued to.
 */
package stubs.portal

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

class PortalStandIn(private val accounts: Map<String, String>) : AutoCloseable {
    private class Grant(val account: String, val clientId: String, val redirectUri: String, val challenge: String)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val grants = ConcurrentHashMap<String, Grant>()
    private val tokens = ConcurrentHashMap<String, String>()

    val authorizeUrl: String get() = "http://127.0.0.1:${server.address.port}/oauth2/authorize"

    init {
        server.createContext("/oauth2/authorize") { exchange -> exchange.use { authorize(it) } }
        server.createContext("/oauth2/token") { exchange -> exchange.use { token(it) } }
        server.start()
    }

    fun accountFor(token: String): String? = tokens[token]

    override fun close() = server.stop(0)

    private fun authorize(exchange: HttpExchange) {
        val query = parseForm(exchange.requestURI.rawQuery)
        if (exchange.requestMethod == "GET") {
            if (query["response_type"] != "code" || query["redirect_uri"] == null || query["client_id"] == null ||
                query["code_challenge"] == null || query["code_challenge_method"] != "S256"
            ) {
                return send(exchange, 400, "text/plain", "Bad authorization request")
            }
            return send(exchange, 200, "text/html", form(query, null))
        }
        val fields = parseForm(exchange.requestBody.readBytes().decodeToString())
        val redirectUri = fields["redirect_uri"] ?: return send(exchange, 400, "text/plain", "No redirect_uri")
        // Both redirects below add state to the query, as an empty value when the request had
        // none, whereas OAuth 2.0 returns state only when the client sent one.
        val state = fields["state"].orEmpty()
        if (fields["action"] == "cancel") {
            val denied = "error=access_denied&error_description=${encode("Sign-in cancelled at the portal.")}"
            return redirect(exchange, "$redirectUri?$denied&state=${encode(state)}")
        }
        val account = fields["username"].orEmpty().trim()
        if (accounts[account] == null || accounts[account] != fields["password"]) {
            return send(exchange, 200, "text/html", form(fields, "Wrong name or password."))
        }
        val code = randomToken()
        grants[code] = Grant(account, fields["client_id"].orEmpty(), redirectUri, fields["code_challenge"].orEmpty())
        redirect(exchange, "$redirectUri?code=${encode(code)}&state=${encode(state)}")
    }

    private fun token(exchange: HttpExchange) {
        val fields = parseForm(exchange.requestBody.readBytes().decodeToString())
        val grant = fields["code"]?.let { grants.remove(it) }
        val verifier = fields["code_verifier"].orEmpty()
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        // Every rejected exchange answers invalid_grant, including a grant_type other than
        // authorization_code or a client_id that does not match, where OAuth 2.0 uses
        // unsupported_grant_type and invalid_client for those cases.
        if (fields["grant_type"] != "authorization_code" || grant == null || grant.challenge != challenge ||
            grant.redirectUri != fields["redirect_uri"] || grant.clientId != fields["client_id"]
        ) {
            return send(
                exchange, 400, "application/json",
                """{"error":"invalid_grant","error_description":"The authorization code is not valid."}""",
            )
        }
        val token = randomToken()
        tokens[token] = grant.account
        // The token response carries no Cache-Control: no-store header and no expires_in, and
        // OAuth 2.0 requires that header on token responses.
        send(exchange, 200, "application/json", """{"access_token":"$token","token_type":"Bearer"}""")
    }

    private fun form(request: Map<String, String>, error: String?): String {
        val hidden = listOf("client_id", "redirect_uri", "state", "code_challenge").joinToString("") {
            """<input type="hidden" name="$it" value="${escape(request[it].orEmpty())}">"""
        }
        return "<html><body><h1>Sign in</h1>" + (error?.let { "<p>${escape(it)}</p>" } ?: "") +
            """<form method="post" action="/oauth2/authorize">$hidden""" +
            """<input name="username"><input name="password" type="password">""" +
            """<button name="action" value="allow">Sign in</button>""" +
            """<button name="action" value="cancel">Cancel</button>""" +
            "</form></body></html>"
    }

    private fun redirect(exchange: HttpExchange, location: String) {
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to
                URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    private fun escape(value: String) = value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")

    private fun randomToken(): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(24).also { SecureRandom().nextBytes(it) })
}
