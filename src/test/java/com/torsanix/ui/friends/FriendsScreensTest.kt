/*
 * UI tests for the friends list, profiles and friendship offers against the simulated grid's
 * friends service. The tests click in Compose or in an AlertDialog raised by MainActivity, then
 * wait until both the grid and the app's managers reflect the change. shown is a non-throwing
 * presence check, so it can be used inside waitUntil and eventually. Agents are picked by index
 * from the grid's list: 0 is Bo, 1 is Cy and 2 is Di.
 */
package com.torsanix.ui.friends

import android.content.DialogInterface
import android.widget.TextView
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsanix.MainActivity
import com.torsanix.R
import com.torsanix.SignedIn
import com.torsanix.eventually
import com.torsanix.ui.linkpoint2.screens.L2FriendsRoute
import com.torsanix.ui.linkpoint2.screens.L2ProfileRoute
import com.torsanix.users.MuteType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FriendsScreensTest {
    @get:Rule val signedIn = SignedIn()
    @get:Rule val compose = createComposeRule()

    private val grid get() = signedIn.grid
    private val ada get() = signedIn.account.agentId
    /**
     * Returns whether any node has exactly this text, without asserting, so it can be polled.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theFriendsRouteListsFriendsAndRemovesOne() {
        signedIn.signIn()
        var profileOf: FriendData? = null
        compose.setContent { L2FriendsRoute(onBack = {}, onChat = {}, onFriendClick = { profileOf = it }) }
        // Waits for a friend's name and an online status before touching the rows.
        compose.waitUntil(15_000) { shown("Cy Coder") && shown("Online") }
        compose.onNodeWithText("Bo Builder").performClick()
        // Clicking a row hands that row's FriendData to onFriendClick.
        assertEquals("Bo Builder", profileOf?.name)
        // Teleport offers Bo a lure (StartLure, Low 70)
        compose.onAllNodesWithContentDescription("Teleport")[0].performClick()
        // 0xFFFF0046 as an Int is the four bytes FF FF 00 46, the same id Wire.low(70) writes.
        compose.waitUntil(10_000) { 0xFFFF0046.toInt() in grid.simulator.received }
        val cy = grid.friends.agents[1]
        // rows go online first: Bo, then Cy
        compose.onAllNodesWithContentDescription("Remove")[1].performClick()
        // Waits for both the row to leave the screen and the grid to drop the friendship.
        compose.waitUntil(10_000) { !shown("Cy Coder") && cy.id !in grid.friends.friendsOf(ada) }
        // Bo is still a friend, so only the second row's friendship was removed.
        assertTrue(grid.friends.agents[0].id in grid.friends.friendsOf(ada))
    }

    @Test
    fun aProfileShowsTheAvatarAndItsMuteButtonMutesThem() {
        signedIn.signIn()
        val bo = grid.friends.agents[0]
        compose.setContent {
            L2ProfileRoute(bo.id.toString(), isMe = false, onBack = {}, onChat = {}, onTeleport = {}, onMe = {})
        }
        // Waits for both the about text and the name before pressing Mute.
        eventually { shown("I build things.") && shown("Bo Builder") }
        compose.onAllNodesWithContentDescription("Mute")[0].performClick()
        compose.waitUntil(10_000) {
            // Waits until both the grid's mute record and the app's own mute check agree.
            grid.friends.mutes[ada]?.get(bo.id) != null && signedIn.app.profileManager.isMuted(bo.id)
        }
        // an agent mute with every channel muted: the simulator's type 1, no channel left audible
        assertEquals(1 to 0, grid.friends.mutes[ada]!![bo.id])
        assertEquals(MuteType.AGENT, signedIn.app.profileManager.muteList.value.single().type)
    }

    @Test
    fun theOwnProfileIsAskedForAsMe() {
        signedIn.signIn()
        var edit = false
        compose.setContent {
            // The profile is asked for with the literal id "me" and isMe set, not with the
            // account's UUID.
            L2ProfileRoute("me", isMe = true, onBack = {}, onChat = {}, onTeleport = {}, onMe = { edit = true })
        }
        eventually { shown("Ada Tester") && shown("Born 2020-01-01") }
        compose.onAllNodesWithContentDescription("Edit profile")[0].performClick()
        assertTrue(edit)
        // Your own profile has no Mute button.
        assertTrue(compose.onAllNodesWithContentDescription("Mute").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun anOfferedFriendshipIsShownAndAccepted() {
        signedIn.signIn()
        // setup() takes MainActivity through to resumed before the offer is sent, and the dialog
        // is looked for only afterwards.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val di = grid.friends.agents[2]
        // offerFrom returns the offer's transaction id, which is used later to check the offer was
        // cleared.
        val tx = grid.friends.offerFrom(grid.sessions.values.single(), di, "Dance with me")
        eventually { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Di Dancer", dialog.findViewById<TextView>(R.id.offer_from)!!.text.toString())
        assertEquals("Dance with me", dialog.findViewById<TextView>(R.id.offer_message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually {
            di.id in grid.friends.friendsOf(ada) && signedIn.app.friendsManager.getAllFriends().any { it.id == di.id }
        }
        // Accepting removes the offer both from the grid's pending offers and from the app's offer
        // list.
        assertTrue(!grid.friends.pendingOffers.containsKey(tx))
        assertTrue(signedIn.app.friendsManager.offers.value.isEmpty())
        // The activity is taken down through the normal lifecycle steps at the end of the test.
        activity.pause().stop().destroy()
    }

    @Test
    fun anOfferedFriendshipIsListedUnderRequestsAndAcceptedThere() {
        signedIn.signIn()
        compose.setContent { L2FriendsRoute(onBack = {}, onChat = {}, onFriendClick = {}) }
        compose.waitUntil(15_000) { shown("Bo Builder") }
        val di = grid.friends.agents[2]
        val tx = grid.friends.offerFrom(grid.sessions.values.single(), di)
        // The tab label carries the number of pending offers.
        compose.waitUntil(10_000) { shown("Requests (1)") }
        compose.onNodeWithText("Requests (1)").performClick()
        compose.waitUntil(5_000) { shown("Di Dancer") }
        compose.onNodeWithText("Accept").performClick()
        // Waits until the grid holds the friendship and the requests list has emptied.
        compose.waitUntil(10_000) { di.id in grid.friends.friendsOf(ada) && shown("No friend requests") }
        assertTrue(!grid.friends.pendingOffers.containsKey(tx))
        // The accepted friend appears in the friends manager with a resolved name.
        assertTrue(signedIn.app.friendsManager.getAllFriends().any { it.id == di.id && it.name == "Di Dancer" })
    }
}
