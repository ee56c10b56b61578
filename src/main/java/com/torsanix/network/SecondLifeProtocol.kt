/*
 * The grid protocol client: logs in to the selected grid (XML-RPC login_to_simulator), opens the
 * UDP circuit to the simulator, fetches the seed capability and runs the event queue. It keeps each
 * account's MFA hash so that the next login sends it.
 */
package com.torsanix.network

import android.content.Context
import android.os.Build
import android.util.Log
import com.torsanix.BuildConfig
import com.torsanix.LinkpointApp
import com.torsanix.network.events.ConnectionState
import com.torsanix.protocol.types.putUUID
import com.torsanix.ui.tos.TosActivity
import java.net.URL
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.xmlrpc.client.XmlRpcClient
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl

/**
 * Runs a login from start to finish: login parameters are built and sent over XML-RPC, the reply
 * is checked, and on success the session ids are stored, the managers are fed, and the UDP circuit
 * is opened through coreNetworkingService. Each failure path first moves the session back to
 * DISCONNECTED and then returns a LoginResult, so the caller never sees a thrown exception. Work
 * that must wait until the agent is in world runs on applicationScope after login has returned.
 * MFA hashes and a per-install id live in the same private preferences file.
 */
class SecondLifeProtocol(internal val app: LinkpointApp) {

    private val prefs by lazy { app.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }

    /**
     * A non-null token takes precedence over webAuthToken; if both are null, an empty string is
     * sent.
     */
    suspend fun login(
        firstName: String,
        lastName: String,
        password: String,
        homeUri: String,
        startLocation: String,
        token: String? = null,
        mfaHash: String = "",
        webAuthToken: String? = null,
    ): LoginResult = withContext(Dispatchers.IO) {
        val started = System.currentTimeMillis()
        val session = app.sessionManager
        session.setConnectionState(ConnectionState.CONNECTING)
        // Any exception here, including a non-map reply from callLoginToSimulator, is sorted into
        // a category by NetworkExceptionUtils.
        val reply = try {
            callLoginToSimulator(
                homeUri,
                loginParameters(firstName, lastName, password, startLocation, token ?: webAuthToken ?: "", mfaHash),
            )
        } catch (e: Exception) {
            Log.w(TAG, "login_to_simulator failed", e)
            session.setConnectionState(ConnectionState.DISCONNECTED)
            return@withContext NetworkExceptionUtils.loginFailure(e, System.currentTimeMillis() - started)
        }
        // Only the exact text "true" counts as success, so a missing "login" key is treated as a
        // refusal.
        if (reply["login"]?.toString() != "true") {
            session.setConnectionState(ConnectionState.DISCONNECTED)
            val message = reply["message"]?.toString() ?: "Login failed"
            val reason = reply["reason"]?.toString()
            // The reason "mfa_challenge" leads to the MFA prompt, and every other reason becomes
            // errorCode under AUTHENTICATION.
            return@withContext if (reason == "mfa_challenge") {
                LoginResult.MFARequired(message, reply["agent_id"]?.toString())
            } else {
                LoginResult.Failure(
                    message = message,
                    errorCode = reason,
                    category = NetworkExceptionUtils.ErrorCategory.AUTHENTICATION,
                    elapsedTimeMs = System.currentTimeMillis() - started,
                )
            }
        }

        val agentId = UUID.fromString(reply["agent_id"].toString())
        val sessionId = UUID.fromString(reply["session_id"].toString())
        session.agentId = agentId
        session.sessionId = sessionId
        // Names from the reply take precedence over the typed ones, with surrounding quotes
        // stripped: "\"Jo\"" and "Resident" give "Jo Resident".
        session.avatarName = listOf(reply["first_name"] ?: firstName, reply["last_name"] ?: lastName)
            .joinToString(" ") { it.toString().trim('"') }
        app.inventoryManager.onLogin(reply)
        app.friendsManager.loadBuddyList(reply["buddy-list"])
        // The circuit code is parsed as a Long and then narrowed, so "4000000000" becomes the Int
        // -294967296 and keeps its 32 bits.
        val connected = app.coreNetworkingService.connect(
            reply["sim_ip"].toString(),
            reply["sim_port"].toString().toInt(),
            reply["circuit_code"].toString().toLong().toInt(),
            agentId,
            sessionId,
        )
        // connect returns false when the handshake times out before AgentMovementComplete arrives.
        if (!connected) {
            session.setConnectionState(ConnectionState.DISCONNECTED)
            return@withContext LoginResult.Failure(
                message = "The region did not answer; try again",
                errorCode = "circuit",
                category = NetworkExceptionUtils.ErrorCategory.CONNECTION,
                isTransient = true,
                elapsedTimeMs = System.currentTimeMillis() - started,
            )
        }
        reply["seed_capability"]?.toString()?.let { app.capabilityManager.start(it) }
        app.groupsManager.onLoginGroups(reply["groups"] as? Array<*>)
        // The launched job does not keep login waiting. Simulator features are fetched only after
        // the capabilities are ready and the agent is in world, in that order.
        app.applicationScope.launch {
            awaitCapabilitiesReady()
            awaitAgentInWorld()
            fetchSimulatorFeaturesInBackground(app)
        }
        session.setConnectionState(ConnectionState.CONNECTED)
        // A blank mfa_hash becomes null, so callers only get a hash worth storing.
        LoginResult.Success(agentId, sessionId.toString(), reply["mfa_hash"]?.toString()?.ifBlank { null })
    }

    /** Logs the agent out: LogoutRequest to the simulator, then the circuit and the event queue close. */
    fun logout() {
        val session = app.sessionManager
        val agentId = session.agentId
        val sessionId = session.sessionId
        // LogoutRequest is sent only when both ids are known and the socket is open. Its 32-byte
        // body holds the two UUIDs, and any send failure is ignored so that the teardown still
        // runs.
        if (agentId != null && sessionId != null && app.udpConnection.isOpen) {
            val body = ByteBuffer.allocate(32).putUUID(agentId).putUUID(sessionId)
            runCatching { app.udpConnection.sendPacket(LOGOUT_REQUEST, body.array(), true) }
        }
        app.capabilityManager.stop()
        app.coreNetworkingService.disconnect()
        session.setConnectionState(ConnectionState.DISCONNECTED)
    }

    /**
     * Hashes are stored under the bare account name as the key.
     */
    fun getStoredMfaHash(accountName: String): String? = prefs.getString(accountName, null)

    fun storeMfaHash(accountName: String, hash: String) {
        prefs.edit().putString(accountName, hash).apply()
    }

    /**
     * A blank last name is sent as "Resident". The password is sent as "$1$" followed by its MD5
     * hex. "mac" and "id0" are both derived from the install id, and id0 gets a prefix so the two
     * hashes differ.
     */
    private fun loginParameters(
        firstName: String,
        lastName: String,
        password: String,
        startLocation: String,
        token: String,
        mfaHash: String,
    ): Map<String, Any> = mapOf(
        "first" to firstName,
        "last" to lastName.ifBlank { "Resident" },
        "passwd" to "\$1\$" + md5Hex(password),
        "start" to startLocation,
        "channel" to "Linkpoint",
        "version" to BuildConfig.VERSION_NAME,
        "platform" to "Android",
        "platform_version" to (Build.VERSION.RELEASE ?: ""),
        "mac" to md5Hex(installId()),
        "id0" to md5Hex("id0:" + installId()),
        "agree_to_tos" to TosActivity.hasAcceptedTos(app),
        "read_critical" to true,
        "options" to arrayOf("inventory-root", "buddy-list", "login-flags"),
        "mfa_hash" to mfaHash,
        "token" to token,
    )

    /**
     * The connection attempt may take up to 15 seconds and the reply up to 60 seconds. A reply
     * that is not a map throws here.
     */
    private fun callLoginToSimulator(loginUri: String, parameters: Map<String, Any>): Map<*, *> {
        val config = XmlRpcClientConfigImpl().apply {
            serverURL = URL(loginUri)
            connectionTimeout = 15_000
            replyTimeout = 60_000
        }
        val client = XmlRpcClient().apply { setConfig(config) }
        return client.execute("login_to_simulator", arrayOf<Any>(parameters)) as Map<*, *>
    }

    /**
     * A random id is created on first use and saved with apply, so later calls return the same
     * value.
     */
    private fun installId(): String = prefs.getString(KEY_INSTALL_ID, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_INSTALL_ID, it).apply() }

    /**
     * Each digest byte becomes two lowercase hex digits, which gives 32 characters.
     */
    private fun md5Hex(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private const val TAG = "SLProtocol"
        private const val PREFS = "linkpoint_login"
        private const val KEY_INSTALL_ID = "\u0000install_id"
        private const val LOGOUT_REQUEST = 0xFFFF00FC.toInt()
    }
}
