package com.torsanix.ui.linkpoint2.screens

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.torsanix.ui.theme.LinkpointTheme
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class SystemSettingsRoutesTest {
    @get:Rule val rule = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aBlockedEndpointIsUnblocked() {
        context.getSharedPreferences("privacy", 0).edit().putStringSet("blocked_endpoints", setOf("http://127.0.0.1:1/x")).commit()
        rule.setContent { LinkpointTheme { L2PrivacySettingsRoute(onBack = {}) } }
        rule.onNodeWithContentDescription("Unblock").performClick()
        rule.onNodeWithText("http://127.0.0.1:1/x").assertDoesNotExist()
        assertTrue(context.getSharedPreferences("privacy", 0).getStringSet("blocked_endpoints", null)!!.isEmpty())
    }
}
