/*
 * Checks that pressing Rebake on MyAvatarScreen runs a bake through AppearanceManager and that the
 * region then shows one bake for each bake texture index. A second press must publish new
 * diagnostics and replace every bake on the region while keeping the same set of indices.
 */
package com.torsanix.avatar

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsanix.SignedIn
import com.torsanix.eventually
import com.torsanix.ui.avatar.AvatarAppearance
import com.torsanix.ui.avatar.MyAvatarScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// tall enough for every slider and the Rebake button
@Config(qualifiers = "w400dp-h1000dp")
class AppearanceTest {
    /**
     * Order 0 makes the signed-in session the outer rule, so it is set up before the compose rule
     * and torn down after it.
     */
    @get:Rule(order = 0) val session = SignedIn()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun rebakeFromMyAvatarShowsNewBakesOnTheRegion() {
        val login = session.signIn()
        val manager = session.app.appearanceManager
        // Only the third callback is wired, so the Rebake button reaches requestRebake and the
        // other actions do nothing.
        compose.setContent { MyAvatarScreen(AvatarAppearance(), {}, { manager.requestRebake() }, {}, {}) }
        // A reference snapshot. The wait below uses !==, so it ends when a new diagnostics object
        // is published, even if its contents are equal.
        var before = manager.diagnostics
        compose.onNodeWithText("Rebake").performClick()
        eventually { manager.diagnostics !== before }
        assertNull(manager.diagnostics.lastUpdateError)
        assertEquals(AppearanceManager.BAKE_TEXTURE_INDICES.size, manager.diagnostics.lastBakedTextureCount)
        // the region hears AgentSetAppearance a moment after it was sent
        val shown = session.grid.appearance.shown
        // Waits up to 10 seconds, letting Compose advance between checks.
        compose.waitUntil(10_000) { shown[login.agentId] != null }
        val first = shown.getValue(login.agentId)

        before = manager.diagnostics
        compose.onNodeWithText("Rebake").performClick()
        eventually { manager.diagnostics !== before }
        // Compares map values with equality, so this waits until the region holds a different set
        // of bakes, not merely a new map.
        compose.waitUntil(10_000) { shown[login.agentId] != first }
        val second = shown.getValue(login.agentId)
        assertEquals(first.keys, second.keys)
        // Every index must carry a new bake. A rebake that reused even one texture would fail
        // here.
        first.forEach { (index, bake) -> assertNotEquals(bake, second[index]) }
    }
}
