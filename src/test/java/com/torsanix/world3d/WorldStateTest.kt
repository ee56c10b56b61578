package com.torsanix.world3d

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorldStateTest {
    @Test
    fun theLeftStickMovesTheAvatarAlongItsHeadingAndTheRightStickTurnsIt() {
        val world = WorldState()
        val start = world.data.avatarPosition
        // At heading 0 the forward stick (y) goes along +x, where the camera behind the avatar looks.
        world.update(0.1f, Offset(0f, 1f), Offset.Zero)
        assertEquals(start.x + 5f, world.data.avatarPosition.x, 1e-4f)
        assertEquals(start.z, world.data.avatarPosition.z, 1e-4f)
        // A quarter turn takes forward onto z; the side stick (x) moves across it, onto -x.
        world.updateAvatarRotation((Math.PI / 2).toFloat())
        world.update(0.1f, Offset(0f, 1f), Offset.Zero)
        world.update(0.1f, Offset(1f, 0f), Offset.Zero)
        assertEquals(start.x, world.data.avatarPosition.x, 1e-4f)
        assertEquals(start.z + 5f, world.data.avatarPosition.z, 1e-4f)
        world.update(0.5f, Offset.Zero, Offset(1f, 0f))
        assertEquals((Math.PI / 2).toFloat() + 1f, world.data.avatarRotation, 1e-4f)
    }

    // The writes above went to the global snapshot outside any composition: applied here, so later
    // Compose tests in this JVM don't wait on them to go idle.
    @After fun applyWrites() = Snapshot.sendApplyNotifications()
}
