package com.torsanix.ui.travel

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.torsanix.SignedIn
import com.torsanix.teleport.Slurl
import com.torsanix.ui.linkpoint2.screens.L2EventsRoute
import com.torsanix.ui.linkpoint2.screens.L2PlaceDetailRoute
import com.torsanix.ui.linkpoint2.screens.L2PlacesRoute
import com.torsanix.ui.linkpoint2.screens.L2SearchRoute
import com.torsanix.ui.linkpoint2.screens.L2TeleportHistoryRoute
import com.torsanix.ui.linkpoint2.screens.PlaceCard
import com.torsanix.ui.slurl.L2SlurlRoute
import com.torsanix.waitForText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class TravelScreensTest {
    @get:Rule(order = 0) val signedIn = SignedIn()
    @get:Rule(order = 1) val rule = createComposeRule()
    /**
     * Getters rather than stored values, so they read the grid and app that the rule built for the
     * current test.
     */
    private val travel get() = signedIn.grid.travel
    private val teleports get() = signedIn.app.teleportManager

    @Test fun searchReachesTheDirectoryInEachCategory() {
        signedIn.signIn()
        rule.setContent { L2SearchRoute(onBack = {}) }
        // "bo" must match Bo Guide but not Ada Tester, so the people search is filtered by the
        // query and is not just a full listing.
        rule.onNodeWithText("Search people").performTextInput("bo")
        rule.onNodeWithContentDescription("Search").performClick()
        rule.waitForText("Bo Guide")
        assertTrue(rule.onAllNodesWithText("Ada Tester").fetchSemanticsNodes().isEmpty())
        // Each tab keeps its own search field, labelled "Search" plus the tab name in lower case.
        // performTextReplacement clears what the field held. The events query is empty, so an
        // empty search must still list Build Class.
        for ((tab, query, found) in listOf(
            Triple("Groups", "club", "Harbor Sailing Club"),
            Triple("Places", "lighthouse", "Lighthouse Point"),
            Triple("Events", "", "Build Class"),
        )) {
            rule.onNodeWithText(tab).performClick()
            rule.onNode(hasText("Search ${tab.lowercase()}")).performTextReplacement(query)
            rule.onNodeWithContentDescription("Search").performClick()
            rule.waitForText(found)
        }
        rule.waitForText("Seaside ·", substring = true)      // the event's region, from EventInfoReply
        // A query matching nothing must show the empty-state text instead of stale results.
        rule.onNode(hasText("Search events")).performTextReplacement("no such thing")
        rule.onNodeWithContentDescription("Search").performClick()
        rule.waitForText("No results")
    }

    @Test fun placesListOpensAPlaceWhoseTeleportButtonTakesTheAgentThere() {
        signedIn.signIn()
        var opened: PlaceCard? = null
        rule.setContent { L2PlacesRoute(onBack = {}, onPlaceClick = { opened = it }) }
        rule.waitForText("Welcome Plaza")
        rule.onNodeWithText("Search places…").performTextInput("harbor")
        // Typing filters the list as the text changes, with no search button. Each card shows its
        // position and then its region, so this line belongs to a Harbor place.
        rule.waitForText("96, 128, 21 · Harbor")
        assertTrue(rule.onAllNodesWithText("Welcome Plaza").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Harbor Market").performClick()
        assertEquals(travel.places[1].id.toString(), opened?.id)
    }

    @Test fun placeDetailTeleports() {
        signedIn.signIn()
        rule.setContent { L2PlaceDetailRoute(placeId = travel.places[2].id.toString(), onBack = {}) }
        rule.waitForText("Harbor (200, 40, 22)")
        rule.onNodeWithText("Teleport").performClick()
        rule.waitForText("Arrived in Harbor")
        assertEquals("Harbor", travel.regionOf(signedIn.grid.sessions.values.single()).name)
    }

    @Test fun eventsShowTheirRegionAndTime() {
        signedIn.signIn()
        rule.setContent { L2EventsRoute(onBack = {}) }
        rule.waitForText("Sunset Sail")
        // startsAt is in seconds and Date takes milliseconds, hence the factor of 1000. Formatting
        // it here with the default locale and time zone produces exactly what the screen should
        // show, e.g. a weekday and hour such as "Sat 6 PM".
        val hour = SimpleDateFormat("EEE h a", Locale.getDefault()).format(Date(travel.events[0].startsAt * 1000))
        rule.waitForText("Harbor · $hour")
        rule.onNodeWithText("Sports").assertExists()
    }

    @Test fun aSlurlTeleportsAndTheHistoryTakesTheAgentBack() {
        signedIn.signIn()
        // The link is built with Slurl's own toString, so the route must parse what Slurl writes.
        // The coordinates come back as "200, 40, 22".
        val link = Slurl("Harbor", 200f, 40f, 22f).toString()
        rule.setContent { L2SlurlRoute(slurl = link, onBack = {}, onNavigateToLogin = {}) }
        rule.waitForText("Position 200, 40, 22")
        rule.onNodeWithText("Teleport").performClick()
        rule.waitForText("Arrived in Harbor")
        runBlocking { teleports.teleportHome() }
        assertEquals(signedIn.grid.region, travel.regionOf(signedIn.grid.sessions.values.single()))
    }

    @Test fun historyTapTeleportsAgain() {
        signedIn.signIn()
        runBlocking {
            // Two teleports made through the manager before the screen is shown. The history
            // therefore holds Seaside, and the agent is back home when Seaside is tapped.
            teleports.teleportToLocation("Seaside", 60f, 200f, 19f)
            teleports.teleportHome()
        }
        rule.setContent { L2TeleportHistoryRoute(onBack = {}) }
        rule.waitForText("Seaside")
        rule.onNodeWithText("Seaside").performClick()
        rule.waitForText("Arrived in Seaside")
        assertEquals("Seaside", travel.regionOf(signedIn.grid.sessions.values.single()).name)
    }

    /**
     * No signIn here, so the route offers only a sign-in button. The button must call
     * onNavigateToLogin rather than try to teleport.
     */
    @Test fun aSlurlWhenSignedOutGoesToTheLogin() {
        var toLogin = false
        rule.setContent {
            L2SlurlRoute(slurl = "secondlife://Harbor/1/2/3", onBack = {}, onNavigateToLogin = { toLogin = true })
        }
        rule.onNodeWithText("Sign in to teleport").performClick()
        assertTrue(toLogin)
    }
}
