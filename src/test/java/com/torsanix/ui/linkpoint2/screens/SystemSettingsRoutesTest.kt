/*
 * Settings route tests. The privacy route unblocks a stored endpoint. In a signed-in session, a
 * graphics preset reaches the world view's renderer from either settings screen, and a grid added
 * in the grids screen is selected and accepts a login. Preferences are written directly before
 * composing, and results are read back from preferences, the renderer or a login call.
 */
package com.torsanix.ui.linkpoint2.screens

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.preference.ListPreference
import androidx.test.core.app.ApplicationProvider
import com.torsanix.SignedIn
import com.torsanix.network.LoginResult
import com.torsanix.ui.settings.SettingsActivity
import com.torsanix.ui.theme.LinkpointTheme
import com.torsanix.ui.world.WorldViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class SystemSettingsRoutesTest {
    @get:Rule val rule = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aBlockedEndpointIsUnblocked() {
        // Mode 0 is a private preferences file. commit writes synchronously, so the set is stored
        // before the route reads it.
        context.getSharedPreferences("privacy", 0).edit()
            .putStringSet("blocked_endpoints", setOf("http://127.0.0.1:1/x")).commit()
        rule.setContent { LinkpointTheme { L2PrivacySettingsRoute(onBack = {}) } }
        // Only one endpoint is blocked, so there is exactly one Unblock button.
        rule.onNodeWithContentDescription("Unblock").performClick()
        rule.onNodeWithText("http://127.0.0.1:1/x").assertDoesNotExist()
        // The key stays in place with an empty set; !! would throw if the key had been removed.
        assertTrue(context.getSharedPreferences("privacy", 0).getStringSet("blocked_endpoints", null)!!.isEmpty())
    }
}

/**
 * The graphics and grids routes in a signed-in session: the preset reaches the world view's renderer, a grid added
 * is one to log in to.
 */
@RunWith(RobolectricTestRunner::class)
class GraphicsAndGridsRoutesTest {
    @get:Rule val signedIn = SignedIn()
    @get:Rule val rule = createComposeRule()

    @Test
    fun aPresetChosenInEitherSettingsScreenReachesTheRenderer() {
        signedIn.signIn()
        // The world view is set up before the settings route, so its renderer exists to be
        // checked.
        val world = Robolectric.buildActivity(WorldViewActivity::class.java).setup()
        val renderer = world.get().lumiyaSurfaceView!!.renderer!!
        rule.setContent { L2GraphicsSettingsRoute(onBack = {}) }
        rule.onNodeWithText("Ultra").performClick()
        rule.waitForIdle()
        // The renderer's graphics are checked only after the world activity pauses and resumes.
        world.pause().resume()
        // The expected value is the Ultra preset with "Auto" passed in.
        assertEquals(GraphicsSettingsStore.preset(GraphicsPreset.Ultra, "Auto"), renderer.graphics)
        // the preference screen's list: the preset's details go with it
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The settings activity hosts exactly one fragment; single throws otherwise.
        val fragment = settings.supportFragmentManager.fragments.single() as SettingsActivity.SettingsFragment
        val list = fragment.findPreference<ListPreference>("graphics_quality")!!
        // The change listener runs as a user's pick would, and the value is stored only if the
        // listener accepts it.
        if (list.callChangeListener("battery")) list.value = "battery"
        world.pause().resume()
        assertEquals(GraphicsSettingsStore.preset(GraphicsPreset.Battery, "Auto"), renderer.graphics)
    }

    @Test
    fun aGridAddedInTheGridsScreenIsOneTheLoginCanUse() {
        rule.setContent { L2GridManagementRoute(onBack = {}) }
        rule.onNodeWithContentDescription("Add grid").performClick()
        rule.onNodeWithText("Name").performTextInput("Stand-in Grid")
        // The simulated grid's login URI is entered, so the new grid points at a server that
        // answers.
        rule.onNodeWithText("Login URI").performTextInput(signedIn.grid.loginUri)
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Stand-in Grid").assertExists()
        // The grid just added becomes the selected grid.
        val grid = signedIn.app.gridManager.getSelectedGrid()
        assertEquals("Stand-in Grid", grid.name)
        // Logs in with the selected grid's URI, so the test passes only if the saved URI works.
        val result = runBlocking { signedIn.app.protocol.login("Ada", "Tester", "secret", grid.loginUri, "last") }
        // The result's text becomes the failure message when login fails.
        assertTrue(result.toString(), result is LoginResult.Success)
    }
}
