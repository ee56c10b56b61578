package com.torsanix.world

import com.torsanix.SignedIn
import com.torsanix.eventually
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FriendsManagerTest {
    @get:Rule val signedIn = SignedIn()

    @Test
    fun theLoginsBuddyListComesWithNamesAndWhoIsOnline() {
        signedIn.signIn()
        val friends = signedIn.app.friendsManager
        // names through GetDisplayNames, Bo's OnlineNotification as the circuit opens; online ones first
        eventually {
            friends.getAllFriends().map { it.name to it.isOnline } == listOf("Bo Builder" to true, "Cy Coder" to false)
        }
        val bo = signedIn.grid.friends.agents[0]
        assertEquals(bo.id, friends.getAllFriends()[0].id)
    }
}
