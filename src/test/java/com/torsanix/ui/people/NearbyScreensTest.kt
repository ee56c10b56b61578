/*
 * Checks three screens built on the same signed-in session and its nearby avatars: the people list
 * with its friend marker, stranger filter, profile and friend offer; the radar's distance, bearing
 * and height; and the minimap's position text, zoom and link to the world map. Each test signs in
 * first, composes one route and waits up to 15 seconds for the avatars or position to appear.
 */
package com.torsanix.ui.people

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsanix.SignedIn
import com.torsanix.eventually
import com.torsanix.ui.linkpoint2.screens.L2MinimapRoute
import com.torsanix.ui.linkpoint2.screens.L2NearbyPeopleRoute
import com.torsanix.ui.linkpoint2.screens.L2RadarRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The stand-in puts Ada at the region's centre (128, 128, 24 in coarse steps), Bo (a friend) at
// (140, 130, 24) and Di at (120, 150, 32).
@RunWith(RobolectricTestRunner::class)
class NearbyScreensTest {
    @get:Rule val signedIn = SignedIn()
    @get:Rule val compose = createComposeRule()

    /**
     * Substring match over all nodes, so it is true when any node contains the text and does not
     * fail on several matches.
     */
    private fun shown(text: String) =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun peopleNearbyByDistanceAndAFriendshipOffered() {
        signedIn.signIn()
        var opened: NearbyPerson? = null
        compose.setContent { L2NearbyPeopleRoute(onBack = {}, onChatPerson = {}, onPersonClick = { opened = it }) }
        compose.waitUntil(15_000) { shown("Di Dancer") && shown("Bo Builder") }
        // These list distances match full 3D distance: Bo √(12²+2²) ≈ 12.2 → 12 m, Di √(8²+22²+8²)
        // = √612 ≈ 24.7 → 25 m.
        assertTrue(shown("12 m · friend"))
        assertTrue(shown("25 m"))
        compose.onNodeWithText("Strangers").performClick()
        // The Strangers filter hides Bo, a friend, leaving Di as the only row, which is what lets
        // the single-node lookups below find one Profile and one Add friend control.
        compose.waitUntil(5_000) { !shown("Bo Builder") }
        compose.onNodeWithContentDescription("Profile").performClick()
        assertEquals("Di Dancer", opened?.name)
        // only strangers have the button; Di accepts at once
        compose.onNodeWithContentDescription("Add friend").performClick()
        // Index 2 is taken to be Di; the name check below confirms it.
        val di = signedIn.grid.friends.agents[2]
        // the offer is sent from the main thread's dispatcher, which runs when the main looper does
        eventually { signedIn.app.friendsManager.getAllFriends().any { it.id == di.id && it.name == "Di Dancer" } }
        assertTrue(di.id in signedIn.grid.friends.friendsOf(signedIn.account.agentId))
    }

    @Test
    fun theRadarGivesDistanceBearingAndHeight() {
        signedIn.signIn()
        compose.setContent { L2RadarRoute(onBack = {}) }
        compose.waitUntil(15_000) { shown("Di Dancer") && shown("Bo Builder") }
        // Di: 8 m west and 22 m north, 8 m up; Bo: 12 m east, 2 m north, level
        assertTrue(shown("23 m  340°  +8 m"))
        assertTrue(shown("12 m  81°  +0 m"))
    }

    @Test
    fun theMinimapShowsWhereTheUserIsAndOpensTheMap() {
        signedIn.signIn()
        var mapOpened = false
        compose.setContent { L2MinimapRoute(onBack = {}, onOpenMap = { mapOpened = true }) }
        // The user's own coordinates show as text once the position has arrived.
        compose.waitUntil(15_000) { shown("128, 128, 24") }
        compose.onNodeWithContentDescription("Zoom In").performClick()
        compose.onNodeWithContentDescription("World Map").performClick()
        assertTrue(mapOpened)
        // After one Zoom In there is exactly one Zoom Out control.
        assertEquals(1, compose.onAllNodesWithContentDescription("Zoom Out").fetchSemanticsNodes().size)
    }
}
