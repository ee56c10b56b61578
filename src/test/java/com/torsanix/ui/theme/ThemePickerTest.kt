/*
 * Drives MainActivity from the terms screen through Settings to the theme picker. A pack chosen
 * there must become ThemeManager's active theme and be stored in the "themes" preferences. A
 * custom theme saved beforehand must be deletable from the same list, after a confirmation step.
 */
package com.torsanix.ui.theme

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.torsanix.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ThemePickerTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun settingsThemeOpensThePickerWhereAPackIsChosenAndACustomOneDeleted() {
        val manager = ThemeManager.getInstance(rule.activity)
        // A custom theme is made by copying the first listed pack under a new id and name with
        // builtIn false. It is saved before any UI step, so the picker lists it with a delete
        // action.
        val mine = manager.themes.value.first().let { it.copy(id = "mine", name = "Mine", builtIn = false) }
        manager.saveTheme(mine)
        // The app opens on the terms, so they are accepted before Settings can be reached.
        rule.onNodeWithText("Accept").performClick()
        rule.onNodeWithContentDescription("Settings").performClick()
        rule.onNodeWithText("Theme").performScrollTo().performClick()
        rule.onNodeWithText("Royal Silver").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals("royal_silver", manager.activeTheme.value.id)
        // The choice must also be persisted: the stored active_theme value has to match the
        // in-memory one.
        assertEquals("royal_silver", rule.activity.getSharedPreferences("themes", 0).getString("active_theme", null))

        rule.onNodeWithContentDescription("Delete Mine").performScrollTo().performClick()
        // The delete icon only opens a confirmation. The theme is removed once "Delete" is
        // pressed, and both the manager's list and the screen must drop it.
        rule.onNodeWithText("Delete").performClick()
        rule.waitForIdle()
        assertTrue(manager.themes.value.none { it.id == "mine" })
        rule.onNodeWithText("Mine").assertDoesNotExist()
    }
}
