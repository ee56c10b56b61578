/*
 * Drives the wallet and the pay-from-profile flow through MainActivity against the grid's economy.
 * The first test points LiveDataFeedClient at a local feeds server to show the exchange rate,
 * checks that an overpayment is refused with nothing moved, then pays 25 and checks the UI
 * balance, the history line and the grid's ledger. The second test pays a friend 40 from their
 * profile and checks both balances on the grid.
 */
package com.torsanix.economy

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.torsanix.MainActivity
import com.torsanix.SignedIn
import com.torsanix.eventually
import com.torsanix.feeds.LiveDataFeedClient
import com.torsanix.waitForText
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.grid.FeedsStandIn

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    /**
     * A name-based UUID, so the same key comes out in every run and can be seeded before sign-in.
     */
    private val bob = UUID.nameUUIDFromBytes("agent:bob builder".toByteArray())
    /**
     * Runs against the grid before sign-in. The zero balances make the later checks read 0 or the
     * paid amount rather than null.
     */
    @get:Rule(order = 0) val session = SignedIn {
        economy.balances[bob] = 0
        economy.balances[friends.agents[0].id] = 0
    }
    /**
     * An empty compose rule, because content comes from the MainActivity launched by
     * ActivityScenario, not from setContent.
     */
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    /**
     * Started when the test instance is built, so each test has its own server, closed again in
     * closeFeeds.
     */
    private val feeds = FeedsStandIn().start()

    @After fun closeFeeds() = feeds.close()

    /**
     * Every node is looked up by its text, so any label change in the pay dialog breaks this
     * helper.
     */
    private fun pay(key: UUID, amount: String) {
        compose.onNodeWithText("Send").performClick()
        compose.onNodeWithText("Resident key").performTextInput(key.toString())
        compose.onNodeWithText("Amount").performTextInput(amount)
        compose.onNodeWithText("Pay").performClick()
        compose.onNodeWithText("Confirm payment").performClick()
    }

    @Test
    fun walletShowsBalanceAndRateAndPaysAResident() {
        // Written before signIn so the feed client picks up this server's URL.
        session.app.getSharedPreferences(LiveDataFeedClient.PREFS, Context.MODE_PRIVATE).edit()
            .putString(LiveDataFeedClient.KEY_FEEDS_URL, feeds.url).commit()
        session.signIn()
        // At the default 320dp width: on a wider screen the host measures a dialog window that
        // holds text fields at two widths on every pass and never settles (Robolectric's
        // ViewRootImpl tries config_prefDialogWidth first), whatever activity is below it.
        val intent = Intent(session.app, MainActivity::class.java).putExtra(MainActivity.EXTRA_ROUTE, "wallet")
        // The route extra opens the wallet directly instead of navigating there.
        ActivityScenario.launch<MainActivity>(intent)
        compose.waitForText("L$1,000")
        compose.waitForText("Lindex: L$252.00 buy · L$247.50 sell per US$1")

        // More than the balance: the simulator refuses and says why, and nothing moves.
        pay(bob, "5000")
        compose.waitForText("Insufficient funds")
        assertEquals(0, session.grid.economy.balances[bob])

        pay(bob, "25")
        // 1,000 - 25 = 975, shown after the payment is confirmed.
        compose.waitForText("L$975")
        compose.waitForText("-L$25")
        // The history entry names the recipient by the first 8 characters of the key.
        compose.onNodeWithText("To ${bob.toString().take(8)}").assertExists()
        assertEquals(25, session.grid.economy.balances[bob])
    }

    @Test
    fun aProfilesPayPaysThatResident() {
        session.signIn()
        val bo = session.grid.friends.agents[0]
        ActivityScenario.launch<MainActivity>(
            Intent(session.app, MainActivity::class.java).putExtra(MainActivity.EXTRA_ROUTE, "friends"),
        )
        compose.waitForText("Bo Builder")
        compose.onNodeWithText("Bo Builder").performClick()
        compose.waitForText("I build things.")
        // The profile's Pay is an icon found by content description. No key is typed, because the
        // profile supplies the recipient.
        compose.onNodeWithContentDescription("Pay").performClick()
        compose.onNodeWithText("Amount").performTextInput("40")
        compose.onNodeWithText("Pay").performClick()
        compose.onNodeWithText("Confirm payment").performClick()
        // Polls until the friend's balance on the grid reaches the amount paid.
        compose.eventually { session.grid.economy.balances[bo.id] == 40 }
        // The account started with 1,000, so 1,000 - 40 = 960 on the grid's ledger.
        assertEquals(960, session.grid.economy.balances[session.account.agentId])
    }
}
