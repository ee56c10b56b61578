/*
 * Compose UI tests for the local chat route and the IM list. They type into the screen's only text
 * field, press Send and wait for the simulated grid's echo or reply. The SignedIn rule has the
 * lower order, so it is the outer rule and is set up before the compose rule. Each test signs in
 * before setContent. Sent lines are checked both on screen and through the message ids the
 * simulator received.
 */
package com.torsanix.ui.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.torsanix.SignedIn
import com.torsanix.chat.IMManager
import com.torsanix.chat.p2pSessionId
import com.torsanix.ui.linkpoint2.screens.ConversationSummary
import com.torsanix.ui.linkpoint2.screens.L2IMListRoute
import com.torsanix.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatRouteTest {
    @get:Rule(order = 0) val signedIn = SignedIn()
    @get:Rule(order = 1) val rule = createComposeRule()

    /**
     * onNode throws unless exactly one node takes text input, so send suits only screens with a
     * single text field.
     */
    private fun send(text: String) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithContentDescription("Send").performClick()
    }

    @Test
    fun aLineSaidComesBackAsLocalChatWithItsSender() {
        signedIn.signIn()
        rule.setContent { L2ChatRoute(onBack = {}) }
        send("Hello region")
        // The sender's name showing means the line came back from the grid. substring is used
        // because the name sits inside longer text.
        rule.waitForText("Ada Tester", substring = true)
        rule.onNodeWithText("Hello region").assertExists()
        rule.onNodeWithText("sent").assertExists()
    }

    @Test
    fun aBlankLineIsNotSent() {
        signedIn.signIn()
        rule.setContent { L2ChatRoute(onBack = {}) }
        // The blank line is tried first, so the only send that can produce a chat message is the
        // second.
        send("   ")
        send("after")
        rule.waitForText("Ada Tester", substring = true)
        // Exactly one chat-from-viewer id reached the simulator, so the whitespace-only line was
        // never sent.
        assertEquals(1, signedIn.grid.simulator.received.count { it == IMManager.CHAT_FROM_VIEWER })
    }

    @Test
    fun anIncomingImIsListedAndAnsweredInItsConversation() {
        signedIn.signIn()
        // opened is snapshot state, so setting it from the list's click recomposes the content
        // into the conversation.
        var opened by mutableStateOf<ConversationSummary?>(null)
        rule.setContent {
            val conv = opened
            if (conv == null) L2IMListRoute(onBack = {}, onConversationClick = { opened = it }, onNewMessage = {})
            else L2ChatRoute(onBack = {}, sessionId = java.util.UUID.fromString(conv.id))
        }
        // The grid speaks to the agent, and the reply appears from "Echo Helper".
        signedIn.grid.chat.say(signedIn.account.agentId, "Hi Ada")
        rule.waitForText("Echo Helper", substring = true)
        rule.onNodeWithText("Hi Ada").assertExists()
        // The "1" shows the unread count on the conversation's row.
        rule.onNodeWithText("1").assertExists()
        rule.onNodeWithText("Echo Helper").performClick()
        send("How are you")
        rule.waitForText("You said: How are you", substring = true)
        // Opening the conversation and answering in it clears unread counts across all sessions.
        assertEquals(0, signedIn.app.imManager.unreadCounts.value.values.sum())
    }

    @Test
    fun aTeleportOfferInChatIsAcceptedThroughTheTeleportManager() {
        signedIn.signIn()
        val grid = signedIn.grid
        val session = grid.sessions.values.single()
        val guide = grid.travel.residents[0]
        // The session id comes from both agent ids, so the chat is already open on the guide's
        // conversation before the offer arrives.
        rule.setContent { L2ChatRoute(onBack = {}, sessionId = p2pSessionId(signedIn.account.agentId, guide.id)) }
        grid.travel.offerLure(session, guide, "Come sail")
        rule.waitForText("Come sail", substring = true)
        rule.onNodeWithText("Teleport").performClick()
        // Passes only once the simulator has moved the session to the harbor region, which can
        // take up to 20 seconds.
        rule.waitUntil(20_000) { grid.travel.regionOf(session) == grid.travel.harbor }
    }
}
