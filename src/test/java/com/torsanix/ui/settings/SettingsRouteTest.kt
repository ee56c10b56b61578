/*
 * Launches MainActivity under a signed-in session rule and walks from the login route into
 * settings, checking that toggling Show HUD persists, that Clear cache deletes cached files and
 * that Sign out ends the session. Show HUD is read back through both the default shared
 * preferences and SettingsRepository. The session is signed in only just before Sign out, after
 * the cache check.
 */
package com.torsanix.ui.settings

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.preference.PreferenceManager
import com.torsanix.MainActivity
import com.torsanix.SignedIn
import com.torsanix.assets.CacheableAssetType
import com.torsanix.network.events.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class SettingsRouteTest {
    /**
     * Order 0 makes SignedIn the outer rule, so its setup runs before MainActivity launches and
     * its teardown after the activity closes.
     */
    @get:Rule(order = 0) val session = SignedIn()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun loginSettingsButtonOpensSettingsWhoseChangesPersistAndWhoseActionsRun() {
        rule.onNodeWithText("Accept").performClick()
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Show HUD").assertExists()
        // Show HUD starts out on, so a single click turns it off.
        rule.onNodeWithText("Show HUD").performClick()
        rule.waitForIdle()
        // The world's HUD reads the same key from the default preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(rule.activity).getBoolean("show_hud", true))
        assertFalse(SettingsRepository.getInstance(rule.activity).load().showHud)

        val app = session.app
        val mesh = File(app.cacheManager.directoryFor(CacheableAssetType.MESHES), "m.bin").apply { writeText("x") }
        // performScrollTo brings the item into view first, since the settings list can run past
        // the screen.
        rule.onNodeWithText("Clear cache").performScrollTo().performClick()
        rule.waitUntil(5_000) { !mesh.exists() }

        // Sign out acts on a live session, so the session is signed in only now.
        session.signIn()
        rule.onNodeWithText("Sign out").performScrollTo().performClick()
        rule.onNodeWithText("Sign out now").performClick()
        rule.waitForIdle()
        assertEquals(ConnectionState.DISCONNECTED, app.sessionManager.connectionState.value)
        // After signing out the app is back on the login form.
        rule.onNodeWithText("First name").assertExists()
    }
}
