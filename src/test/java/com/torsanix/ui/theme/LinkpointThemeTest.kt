/*
 * Checks under Robolectric that LinkpointTheme follows ThemeManager. Content is composed once,
 * then the active pack is switched to forest_copper. The shown pack name and MaterialTheme's
 * primary colour must both change to match, with no new setContent call.
 */
package com.torsanix.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.torsanix.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkpointThemeTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun providerFollowsTheActivePackIntoMaterialColours() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = ThemeManager.getInstance(context)
        rule.setContent {
            LinkpointTheme {
                // The pack name and the primary colour (as an ARGB int) go into one Text, so the
                // single text lookup at the end shows that both changed in the same recomposition.
                Text("${LinkpointTheme.themePack.name} ${MaterialTheme.colorScheme.primary.toArgb()}")
            }
        }
        val forest = manager.themes.value.first { it.id == "forest_copper" }
        // The switch happens after the first composition, so the assertion can only pass if the
        // provider recomposed. The expected number is read from the forest_copper_primary colour
        // resource, not hard-coded.
        rule.runOnIdle { manager.setActiveTheme(forest) }
        rule.onNodeWithText("Forest Copper ${context.getColor(R.color.forest_copper_primary)}").assertExists()
    }
}
