/*
 * Shared by the tests of the parts that run in a signed-in session: a grid stand-in with the
 * account Ada Tester, started before each test and closed after it, and signIn(), which signs
 * LinkpointApp in to it through its own protocol (login, circuit, capabilities) as the login route
 * does, and waits until the agent is in world and the seed has named the capabilities (a profile's
 * name comes through GetDisplayNames). saveGridEntry() lists a stand-in among the login's
 * grids, as a user adds one.
 */
package com.torsanix

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.torsanix.network.GridManager
import com.torsanix.network.LoginResult
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.rules.ExternalResource
import stubs.grid.GridStandIn

class SignedIn(private val configure: GridStandIn.() -> Unit = {}) : ExternalResource() {
    val account = GridStandIn.Account("Ada", "Tester", "secret")
    lateinit var grid: GridStandIn
        private set
    val app: LinkpointApp get() = LinkpointApp.instance

    override fun before() {
        grid = GridStandIn(listOf(account)).apply(configure).start()
    }

    override fun after() {
        // The app's coroutines end with the test: one still running when Robolectric's environment
        // is gone fails there and is reported against the next test. They end before the logout
        // closes the circuit, which one still moving it (a teleport's arrival) would send on.
        runBlocking { withTimeoutOrNull(5_000) { app.applicationScope.coroutineContext.job.cancelAndJoin() } }
        runCatching { app.protocol.logout() }
        grid.close()
    }

    fun signIn(): LoginResult.Success = runBlocking {
        val result = app.protocol.login(account.first, account.last, account.password, grid.loginUri, "last")
        check(result is LoginResult.Success) { result.toString() }
        withTimeout(10_000) { app.isAgentInWorld.first { it } }
        withTimeout(10_000) { app.capabilityManager.isReady.first { it } }
        result
    }
}

/** Saves the grid entry "Stand-in Grid", whose login URI is this stand-in's. */
fun GridStandIn.saveGridEntry() {
    ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit().putString(
            GridManager.KEY_CUSTOM_GRIDS, """[{"id":"stand-in","name":"Stand-in Grid","loginUri":"$loginUri"}]""",
        ).commit()
}
