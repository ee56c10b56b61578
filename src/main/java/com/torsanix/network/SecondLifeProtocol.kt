/*
 * The grid protocol client: logs in to the selected grid (XML-RPC login_to_simulator), opens the
 * UDP circuit to the simulator, fetches the seed capability and runs the event queue. It keeps each
 * account's MFA hash so that the next login sends it.
 */
package com.torsanix.network

import com.torsanix.LinkpointApp

class SecondLifeProtocol(internal val app: LinkpointApp) {

    suspend fun login(
        firstName: String,
        lastName: String,
        password: String,
        homeUri: String,
        startLocation: String,
        token: String? = null,
        mfaToken: String = "",
        webAuthToken: String? = null,
    ): LoginResult = TODO("written with the network core")

    fun getStoredMfaHash(accountName: String): String? = TODO("written with the network core")

    fun storeMfaHash(accountName: String, hash: String) {
        TODO("written with the network core")
    }
}
