package com.torsanix.voice

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torsanix.SignedIn
import com.torsanix.ui.linkpoint2.routes.L2VoiceDeepRoute
import com.torsanix.waitForText
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.grid.VoiceStandIn

@RunWith(RobolectricTestRunner::class)
class VoiceTest {
    @get:Rule(order = 0) val session = SignedIn()
    @get:Rule(order = 1) val compose = createComposeRule()
    /**
     * Started per test instance and closed in closeVoice, so no participants carry over between
     * tests.
     */
    private val voice = VoiceStandIn().start()

    @After fun closeVoice() = voice.close()

    /** Another resident's voice client joining the channel. */
    private fun join(agent: UUID, name: String) {
        val url = URL("${voice.url}/join?channel=${VoiceManager.CHANNEL}&agent=$agent&name=$name")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        // Reading responseCode sends the POST, so the join has happened before the method returns.
        assertEquals(200, conn.responseCode)
        conn.disconnect()
    }

    /** Signs in with the voice stand-in set as the voice server and shows the voice route. */
    private fun showVoice() {
        // The server URL must be in VoiceManager's preferences before signIn. commit writes it
        // synchronously, so it is there when sign-in starts.
        session.app.getSharedPreferences(VoiceManager.PREFS, Context.MODE_PRIVATE).edit()
            .putString(VoiceManager.KEY_VOICE_SERVER_URL, voice.url).commit()
        session.signIn()
        compose.setContent { L2VoiceDeepRoute(onBack = {}) }
        // The agent's own entry shows the route has joined the channel; other participants are
        // checked only after this.
        compose.waitForText("Ada Tester (you)")
    }

    @Test
    fun participantsListedAndOneMutedForThisAgentOnly() {
        val bob = UUID.randomUUID()
        join(bob, "Bob")
        showVoice()
        // Muting is per listener: the row shows "Muted" in place of its mute button, and nothing
        // is sent to Bob's join.
        compose.onNodeWithText("Mute Bob").performClick()
        compose.waitForText("Muted")
        compose.onNodeWithText("Mute Bob").assertDoesNotExist()
    }

    @Test
    fun oneWhoJoinsWhileTheScreenIsShownAppears() {
        showVoice()
        // Cleo joins after the route is shown, so the list must update live rather than only when
        // it loads.
        join(UUID.randomUUID(), "Cleo")
        compose.waitForText("Mute Cleo")
    }

    @Test
    fun noVoiceServerSetSaysSo() {
        // Signs in without writing a voice server URL, so the route has no server to contact.
        session.signIn()
        compose.setContent { L2VoiceDeepRoute(onBack = {}) }
        compose.waitForText("No voice server is set")
    }
}
