package com.torsanix.ui.login

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.torsanix.LinkpointApp
import com.torsanix.network.GridManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.grid.GridStandIn

/** "Remember me" on a real sign-in: the account is saved only once the login succeeds. */
@RunWith(RobolectricTestRunner::class)
// tall enough for the whole login form
@Config(qualifiers = "w400dp-h1400dp")
class RememberedSignInTest {
    @get:Rule val rule = createComposeRule()
    private val app = LinkpointApp.instance
    private val grid = GridStandIn(listOf(GridStandIn.Account("Ada", "Tester", "secret"))).start()

    @After
    fun tearDown() {
        app.protocol.logout()
        grid.close()
    }

    private fun waitForText(text: String) = rule.waitUntil(20_000) {
        ShadowLooper.idleMainLooper()
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aRememberedAccountIsSavedOnlyWhenTheSignInSucceeds() {
        app.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit().putString(
            GridManager.KEY_CUSTOM_GRIDS, """[{"id":"stand-in","name":"Stand-in Grid","loginUri":"${grid.loginUri}"}]""",
        ).commit()
        var arrived = 0
        rule.setContent { L2LoginRoute(onLoginSuccess = { arrived++ }, onOpenSettings = {}) }
        rule.onNodeWithText("First name").performTextInput("Ada")
        rule.onNodeWithText("Last name").performTextInput("Tester")
        rule.onNodeWithText("Password").performTextInput("wrong")
        rule.onNodeWithText("Remember me").performClick()
        rule.onNodeWithText("Connect").performClick()
        waitForText("Sorry! We couldn't log you in")
        assertEquals(emptyList<Any>(), runBlocking { app.savedAccountRepository.getSavedAccounts() })

        rule.onNodeWithText("Password").performTextReplacement("secret")
        rule.onNodeWithText("Connect").performClick()
        waitForText("Ada Tester · Stand-in Grid")
        assertEquals(1, arrived)
        assertEquals(listOf("Ada Tester/secret"), runBlocking { app.savedAccountRepository.getSavedAccounts() }.map { "${it.displayName}/${it.password}" })
    }
}
