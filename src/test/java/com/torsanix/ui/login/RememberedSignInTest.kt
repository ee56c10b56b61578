/*
 * Signs in through the login route against a local grid holding one account, first with a wrong
 * password and "Remember me" checked, then with the right one. The saved-account repository is
 * read after each attempt: it must be empty after the refusal and hold one entry, with its
 * password, after the success, and onLoginSuccess must have run exactly once.
 */
package com.torsanix.ui.login

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.torsanix.LinkpointApp
import com.torsanix.saveGridEntry
import com.torsanix.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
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

    @Test
    fun aRememberedAccountIsSavedOnlyWhenTheSignInSucceeds() {
        grid.saveGridEntry()
        // Counts calls to onLoginSuccess; the refused attempt must not add one.
        var arrived = 0
        rule.setContent { L2LoginRoute(onLoginSuccess = { arrived++ }, onOpenSettings = {}) }
        rule.onNodeWithText("First name").performTextInput("Ada")
        rule.onNodeWithText("Last name").performTextInput("Tester")
        rule.onNodeWithText("Password").performTextInput("wrong")
        rule.onNodeWithText("Remember me").performClick()
        rule.onNodeWithText("Connect").performClick()
        rule.waitForText("Sorry! We couldn't log you in", substring = true)
        assertEquals(emptyList<Any>(), runBlocking { app.savedAccountRepository.getSavedAccounts() })

        // performTextReplacement swaps the whole field, where performTextInput would append to
        // "wrong"; "Remember me" stays checked from the first attempt.
        rule.onNodeWithText("Password").performTextReplacement("secret")
        rule.onNodeWithText("Connect").performClick()
        // This session label, with the user's and grid's names, appears only once the login has
        // succeeded.
        rule.waitForText("Ada Tester · Stand-in Grid", substring = true)
        assertEquals(1, arrived)
        val saved = runBlocking { app.savedAccountRepository.getSavedAccounts() }
        assertEquals(listOf("Ada Tester/secret"), saved.map { "${it.displayName}/${it.password}" })
    }
}
