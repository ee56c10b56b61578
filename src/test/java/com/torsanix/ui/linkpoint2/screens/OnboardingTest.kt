/*
 * Runs MainActivity from a fresh start through the onboarding screens: welcome, starter avatar and
 * permissions, then on to sign-in. The tests check what onboarding stores and which permission
 * request or settings intent the activity sends. The qualifiers give a 400 by 1000 dp screen.
 * Terms acceptance is recorded by a rule ordered ahead of the activity rule, so it is in place
 * before MainActivity launches.
 */
package com.torsanix.ui.linkpoint2.screens

import android.Manifest
import android.content.Context
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.torsanix.MainActivity
import com.torsanix.ui.tos.TosActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class OnboardingTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Order 0 makes this the outer rule, so before() runs ahead of the compose rule's activity
     * launch.
     */
    @get:Rule(order = 0) val termsAccepted = object : ExternalResource() {
        override fun before() = TosActivity.recordTosAcceptance(context)
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun welcomeAvatarAndPermissionsLeadToSignIn() {
        rule.onNodeWithText("Get started").performClick()
        rule.onNodeWithText("Robot").performClick()
        // A check mark prefixed to the label marks the chosen avatar.
        rule.onNodeWithText("✓ Robot").assertExists()
        rule.onNodeWithText("Save & continue").performClick()
        // The chosen avatar is stored by its lowercase id.
        assertEquals("robot", Onboarding.starterAvatarId(context))

        rule.onNodeWithText("Allow Microphone").performClick()
        rule.waitForIdle()
        // waitForIdle lets the click reach the activity first. The shadow records the last
        // permission request the activity made.
        val asked = shadowOf(rule.activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))

        rule.onNodeWithText("Continue to sign in").performClick()
        rule.onNodeWithText("Connect").assertExists()
        // Onboarding counts as complete only after continuing to sign-in.
        assertTrue(Onboarding.isComplete(context))
    }

    @Test
    fun skipReachesPermissionsWhoseSettingsOpensTheAppsSystemSettings() {
        rule.onNodeWithText("Get started").performClick()
        rule.onNodeWithText("Skip for now").performClick()
        rule.onNodeWithText("Allow Microphone").assertExists()
        // Skipping stores no avatar, so the id reads null.
        assertNull(Onboarding.starterAvatarId(context))

        // More than one node shows "Settings", so the first is used.
        rule.onAllNodesWithText("Settings").onFirst().performClick()
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        // The intent's data is a package URI built from the app's package name.
        assertEquals(Uri.fromParts("package", context.packageName, null), started.data)
    }
}
