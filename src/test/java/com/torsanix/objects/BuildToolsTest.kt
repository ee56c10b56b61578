package com.torsanix.objects

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.torsanix.SignedIn
import com.torsanix.ui.linkpoint2.screens.BuildToolsScreen
import com.torsanix.waitForText
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildToolsTest {
    @get:Rule(order = 0) val signedIn = SignedIn()
    @get:Rule(order = 1) val compose = createComposeRule()

    /**
     * performTextReplacement replaces the whole field, so earlier text does not stay in front of
     * the new value.
     */
    private fun enter(label: String, value: String) = compose.onNodeWithText(label).performTextReplacement(value)

    @Test
    fun theSelectedObjectIsMovedScaledAndTurnedAsTheSimulatorConfirms() {
        signedIn.signIn()
        // Requesting the properties of 102 selects it for the screen.
        signedIn.app.objectManager.requestObjectProperties(listOf(102)) // what a tap on it in world does
        // Records the template name that the screen passes out, checked after Spin.
        var template: String? = null
        compose.setContent { BuildToolsScreen(onBack = {}, onLoadLslTemplate = { name, _ -> template = name }) }
        compose.waitForText("Chair")
        // Values are shown with two decimals, so 128.00 marks the object's starting position.
        compose.waitForText("128.00")
        enter("X", "10")
        enter("Y", "20")
        enter("Z", "30")
        compose.onNodeWithText("Apply").performClick()
        // Waiting for 10.00 means the simulator has confirmed the move, so the grid's placement is
        // set before it is read.
        compose.waitForText("10.00")
        val placed = signedIn.grid.build.placements.getValue(102)
        // A delta of 0 demands exact floats.
        assertArrayEquals(floatArrayOf(10f, 20f, 30f), placed.position, 0f)

        compose.onNodeWithText("Scale").performClick()
        compose.waitForText("1.00")
        enter("Uniform", "2")
        compose.onNodeWithText("Set uniform").performClick()
        compose.waitForText("2.00")
        assertArrayEquals(floatArrayOf(2f, 2f, 2f), placed.scale, 0f)

        // A quarter turn about x goes out as the x, y, z of its unit rotation and comes back in degrees.
        compose.onNodeWithText("Rotate").performClick()
        compose.waitForText("0.00")
        enter("X", "90")
        compose.onNodeWithText("Apply").performClick()
        compose.waitForText("90.00")
        // A quarter turn about x: sin 45° gives 0.7071068 for x, y and z are 0, and w is not sent.
        assertArrayEquals(floatArrayOf(0.7071068f, 0f, 0f), placed.rotation, 1e-6f)

        // Spin lies below the visible area, so it is scrolled into view before the click.
        compose.onNodeWithText("Spin").performScrollTo().performClick()
        assertEquals("Spin", template)
    }

    @Test
    fun aTextureSetInTheTexturePanelComesBackFromTheSimulator() {
        signedIn.signIn()
        signedIn.app.objectManager.requestObjectProperties(listOf(102))
        compose.setContent { BuildToolsScreen(onBack = {}, onLoadLslTemplate = { _, _ -> }) }
        compose.waitForText("Chair")
        compose.onNodeWithText("Texture").performClick()
        val texture = UUID.nameUUIDFromBytes("texture:oak".toByteArray())
        enter("Texture key", texture.toString())
        compose.onNodeWithText("Set texture").performClick()
        // The confirmation line pairs the local id with the texture key.
        compose.waitForText("Local id 102 · texture $texture")
    }
}
