/*
 * Seeds two custom grids and saves three accounts, one of which replaces another, then checks the
 * login route's saved-account list. Each entry is labelled with its name and grid, choosing one
 * fills the form, and deleting one removes it from both the screen and the repository.
 */
package com.torsanix.ui.login

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsanix.LinkpointApp
import com.torsanix.network.GridManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole login form
@Config(qualifiers = "w400dp-h1400dp")
class SavedAccountsTest {
    @get:Rule val rule = createComposeRule()
    private val app = LinkpointApp.instance
    private val repository = app.savedAccountRepository

    @Test
    fun savedAccountsAreListedChosenAndDeletedOnTheLoginRoute() {
        app.getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit().putString(
            GridManager.KEY_CUSTOM_GRIDS,
            """[{"id":"a","name":"Grid A","loginUri":"http://127.0.0.1:9000/"},""" +
                """{"id":"b","name":"Grid B","loginUri":"http://127.0.0.1:9001/"}]""",
        ).commit()
        // The repository calls run inside runBlocking, so every save has finished before the route
        // is composed.
        runBlocking {
            repository.saveAccount("Ann", "Lee", "b", "old")
            repository.saveAccount("Bob", "Resident", "a", "pw")
            // the same name on the same grid, in other letters, replaces the saved one
            repository.saveAccount("ann", "LEE", "b", "new")
            val saved = repository.getSavedAccounts().map { "${it.displayName}/${it.password}" }
            // Only two entries remain: Ann Lee's entry on grid b now carries the new letters and
            // the password "new".
            assertEquals(listOf("ann LEE/new", "Bob Resident/pw"), saved)
        }
        rule.setContent { L2LoginRoute(onLoginSuccess = {}, onOpenSettings = {}) }
        rule.onNodeWithText("Bob Resident · Grid A").assertIsDisplayed()
        // choosing an account fills the form with its name, grid and "remember me"
        rule.onNodeWithText("ann LEE · Grid B").performClick()
        rule.onNodeWithText("ann").assertIsDisplayed()
        rule.onNodeWithText("LEE").assertIsDisplayed()
        rule.onNodeWithText("Grid B").assertIsDisplayed()
        // The form's "Remember me" is on because the account came from the saved list.
        rule.onNodeWithText("Remember me").assertIsOn()
        rule.onNodeWithContentDescription("Delete ann LEE").performClick()
        // Deletion finishes asynchronously, so the test polls for up to 5 seconds for the label to
        // leave the semantics tree before reading the repository.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("ann LEE · Grid B").fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf("Bob Resident"), runBlocking { repository.getSavedAccounts() }.map { it.displayName })
        rule.onNodeWithText("Bob Resident · Grid A").assertIsDisplayed()
    }
}
