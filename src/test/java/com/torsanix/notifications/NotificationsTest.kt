package com.torsanix.notifications

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.content.Context
import com.torsanix.SignedIn
import com.torsanix.feeds.LiveDataFeedClient
import com.torsanix.ui.linkpoint2.routes.L2NotificationsRoute
import com.torsanix.waitForText
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.grid.FeedsStandIn

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * A name-based UUID yields the same id on every run, so the balance entry and the payment
     * target refer to the same agent.
     */
    private val bob = UUID.nameUUIDFromBytes("agent:bob builder".toByteArray())
    /**
     * Rule order 0 sets up the signed-in session, with bob's balance set to zero, before the
     * compose rule.
     */
    @get:Rule(order = 0) val session = SignedIn { economy.balances[bob] = 0 }
    @get:Rule(order = 1) val compose = createComposeRule()
    private val feeds = FeedsStandIn().start()

    @After fun closeFeeds() = feeds.close()

    @Test
    fun feedShowsPaymentsAsTheyComeAndTheGridStatus() {
        feeds.incidents = listOf(FeedsStandIn.Incident("Delayed logins", "Investigating", "15:00"))
        // commit writes synchronously, so the feed URL is stored before signIn and the route are
        // started.
        session.app.getSharedPreferences(LiveDataFeedClient.PREFS, Context.MODE_PRIVATE).edit()
            .putString(LiveDataFeedClient.KEY_FEEDS_URL, feeds.url).commit()
        session.signIn()
        compose.setContent { L2NotificationsRoute(onBack = {}) }
        // An incident is shown as its title and status, joined by a dash.
        compose.waitForText("Delayed logins — Investigating")
        compose.onNodeWithText("No notifications").assertExists()

        // sendMoney is a suspend call, so the payment is complete before the text is awaited.
        runBlocking { session.app.economyManager.sendMoney(bob, 40, "For the build") }
        compose.waitForText("You paid L$40")
        compose.onNodeWithText("For the build").assertExists()
        compose.onNodeWithText("Dismiss").performClick()
        compose.waitForText("No notifications")
        // Dismissing from the screen also removes the entry from the manager.
        assertTrue(session.app.notificationManager.getAllNotifications().isEmpty())

        // A teleport offer is answered from the feed: yes teleports, and the offer goes.
        val travel = session.grid.travel
        travel.offerLure(session.grid.sessions.values.single(), travel.residents[0], "Come sail")
        compose.waitForText("Bo Guide offers a teleport")
        compose.onNodeWithText("Accept").performClick()
        // Accept asks for a confirmation, and Yes carries out the teleport.
        compose.onNodeWithText("Yes").performClick()
        compose.waitForText("No notifications")
        // The session's region on the grid is now the harbor, so the teleport took place.
        assertEquals(travel.harbor, travel.regionOf(session.grid.sessions.values.single()))
    }
}
