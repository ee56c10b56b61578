/*
 * Stand-in for a grid's login server: answers the XML-RPC login_to_simulator on 127.0.0.1 from the
 * stand-in's account list. A wrong name or password fails with reason "key"; an account marked for
 * MFA gets reason "mfa_challenge" until the login carries the mfa_hash it was given before or a
 * token that the sign-in portal gave that account, and then gets an mfa_hash back. A good login
 * opens a session (random session id and circuit code) and points the app at the stand-in
 * simulator and seed cap.
 */
package stubs.grid

import java.net.InetAddress
import java.security.MessageDigest
import java.util.UUID
import kotlin.random.Random
import org.apache.xmlrpc.XmlRpcHandler
import org.apache.xmlrpc.server.XmlRpcHandlerMapping
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException
import org.apache.xmlrpc.webserver.WebServer

class LoginServer(private val grid: GridStandIn) {
    private val server = WebServer(0, InetAddress.getByName("127.0.0.1"))
    /** The parameters of every login_to_simulator received, latest last. */
    val requests = java.util.concurrent.CopyOnWriteArrayList<Map<*, *>>()
    val port: Int get() = server.port
    /** What parts of the stand-in add to a good login's reply (inventory, buddy list, groups), per session. */
    val extras = java.util.concurrent.CopyOnWriteArrayList<(GridStandIn.Session) -> Map<String, Any>>()

    fun start() {
        server.xmlRpcServer.handlerMapping = XmlRpcHandlerMapping { name ->
            if (name != "login_to_simulator") throw XmlRpcNoSuchHandlerException(name)
            XmlRpcHandler { request -> login(request.getParameter(0) as Map<*, *>) }
        }
        server.start()
    }

    fun stop() = server.shutdown()

    private fun login(p: Map<*, *>): Map<String, Any> {
        requests += p
        val first = p["first"]?.toString().orEmpty()
        val last = p["last"]?.toString().orEmpty()
        val account = grid.accounts.firstOrNull { it.first.equals(first, true) && it.last.equals(last, true) }
        if (account == null || p["passwd"] != "\$1\$" + md5(account.password)) {
            return mapOf(
                "login" to "false",
                "reason" to "key",
                "message" to "Sorry! We couldn't log you in. " +
                    "Please check that you entered the right username and password.",
            )
        }
        var mfaHash: String? = null
        if (account.mfa) {
            val token = p["token"]?.toString().orEmpty()
            val sentHash = p["mfa_hash"]?.toString().orEmpty()
            val hashOk = sentHash.isNotEmpty() && grid.mfaHashes[account.name] == sentHash
            val tokenOk = token.isNotEmpty() && grid.tokenAccount(token).equals(account.name, true)
            if (!hashOk && !tokenOk) {
                return mapOf(
                    "login" to "false",
                    "reason" to "mfa_challenge",
                    "message" to "Multifactor authentication required for ${account.name}. Sign in on the portal.",
                )
            }
            mfaHash = if (hashOk) {
                sentHash
            } else {
                md5(UUID.randomUUID().toString()).also { grid.mfaHashes[account.name] = it }
            }
        }
        val session = GridStandIn.Session(
            account,
            UUID.randomUUID(),
            Random.nextInt(1, Int.MAX_VALUE),
            startPosition(p["start"]?.toString()),
        )
        grid.sessions[session.sessionId] = session
        val reply = mutableMapOf<String, Any>(
            "login" to "true",
            "agent_id" to account.agentId.toString(),
            "session_id" to session.sessionId.toString(),
            "secure_session_id" to UUID.randomUUID().toString(),
            "first_name" to account.first,
            "last_name" to account.last,
            "circuit_code" to session.circuitCode,
            "sim_ip" to "127.0.0.1",
            "sim_port" to grid.simulator.port,
            "region_x" to grid.region.gridX * 256,
            "region_y" to grid.region.gridY * 256,
            "seed_capability" to grid.capabilities.capUrl(session, "seed"),
            "look_at" to "[r1,r0,r0]",
            "message" to "Welcome to ${grid.region.name}",
        )
        if (mfaHash != null) reply["mfa_hash"] = mfaHash
        extras.forEach { reply.putAll(it(session)) }
        return reply
    }

    /** "uri:Region&x&y&z" in this region gives that spot; home, last and anything else the region's centre. */
    private fun startPosition(start: String?): FloatArray {
        val parts = start?.removePrefix("uri:")?.split('&').orEmpty()
        if (start?.startsWith("uri:") == true && parts.size == 4 && parts[0].equals(grid.region.name, true)) {
            parts.drop(1).map { it.toFloatOrNull() }.let { xyz ->
                if (xyz.all { it != null }) return xyz.map { it!! }.toFloatArray()
            }
        }
        return floatArrayOf(grid.region.sizeX / 2f, grid.region.sizeY / 2f, 25f)
    }

    private fun md5(s: String) =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
