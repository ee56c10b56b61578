/*
 * Drives the app from its launched activity through the terms screen to the login route, with the
 * grid list seeded from custom-grid JSON in the shared preferences. Each test first calls
 * acceptTermsWithCustomGrids, which writes the grids, clicks Accept and waits for idle so the
 * login form is on screen. The tests then check the grid picker and that a form lacking a first
 * name or password is refused without a login starting.
 */
package com.torsanix.ui.login

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.torsanix.MainActivity
import com.torsanix.network.GridManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// tall enough for the whole login form
@Config(qualifiers = "w400dp-h1400dp")
class LoginRouteTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The JSON is committed synchronously before Accept is clicked, so the login route finds both
     * grids when it appears. The second entry has no id or status, so its label below has no
     * status suffix, unlike "Local Grid · Online".
     */
    private fun acceptTermsWithCustomGrids() {
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences(GridManager.PREFS, Context.MODE_PRIVATE).edit().putString(
                GridManager.KEY_CUSTOM_GRIDS,
                """[{"id":"local","name":"Local Grid","status":"Online","loginUri":"http://127.0.0.1:9000/"},""" +
                    """{"name":"Test Grid","loginUri":"http://127.0.0.1:9001/"}]""",
            ).commit()
        rule.onNodeWithText("Accept").performClick()
        rule.waitForIdle()
    }

    @Test
    fun acceptingTheTermsReachesTheLoginWithTheCustomGrids() {
        acceptTermsWithCustomGrids()
        rule.onNodeWithText("First name").assertIsDisplayed()
        // Tapping the selected grid's label opens the picker; choosing Test Grid then makes it the
        // shown selection.
        rule.onNodeWithText("Local Grid · Online").performClick()
        rule.onNodeWithText("Test Grid").performClick()
        rule.onNodeWithText("Test Grid").assertIsDisplayed()
    }

    @Test
    fun aMissingNameOrPasswordIsRefusedBeforeAnyLogin() {
        acceptTermsWithCustomGrids()
        rule.onNodeWithText("Password").performTextInput("secret")
        rule.onNodeWithText("Connect").performClick()
        rule.onNodeWithText("Enter your first name and password.").assertIsDisplayed()
        // typing clears the refusal; a last name alone is still no name
        rule.onNodeWithText("Last name").performTextInput("Lee")
        rule.onNodeWithText("Enter your first name and password.").assertDoesNotExist()
        rule.onNodeWithText("Connect").performClick()
        rule.onNodeWithText("Enter your first name and password.").assertIsDisplayed()
        rule.onNodeWithText("Connecting…").assertDoesNotExist()
    }
}
