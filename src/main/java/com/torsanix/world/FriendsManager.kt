/*
 * The user's friends: the login reply's buddy list, with names resolved through the profile
 * manager's GetDisplayNames or a UUIDNameRequest (resolveFriendDisplayNames), kept current by the
 * simulator's OnlineNotification / OfflineNotification / TerminateFriendship and the friendship IMs.
 * Offers made to the user wait in offers until they are accepted or declined; the user offers,
 * removes and offers teleports to friends from here. Every change is reported on events.
 */
package com.torsanix.world

import com.torsanix.LinkpointApp
import com.torsanix.network.resolveFriendDisplayNames
import com.torsanix.protocol.messages.ImprovedInstantMessageData
import com.torsanix.protocol.messages.MessageReader
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FriendsManager(private val app: LinkpointApp) {
    private val friends = MutableStateFlow<Map<UUID, Friend>>(emptyMap())

    private val _events = MutableSharedFlow<FriendEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<FriendEvent> = _events.asSharedFlow()

    private val _offers = MutableStateFlow<List<FriendshipOffer>>(emptyList())
    /** Friendship offers made to the user and not yet answered. */
    val offers: StateFlow<List<FriendshipOffer>> = _offers.asStateFlow()

    init {
        val udp = app.udpConnection
        udp.registerHandler(UUID_NAME_REPLY) { body ->
            val r = MessageReader(body)
            repeat(r.u8()) {
                val id = r.uuid()
                updateFriendName(id, listOf(r.var1(), r.var1()).filter { it.isNotEmpty() }.joinToString(" "))
            }
        }
        udp.registerHandler(ONLINE_NOTIFICATION) { body -> agentBlock(body).forEach { setOnline(it, true) } }
        udp.registerHandler(OFFLINE_NOTIFICATION) { body -> agentBlock(body).forEach { setOnline(it, false) } }
        udp.registerHandler(TERMINATE_FRIENDSHIP) { body ->
            forget(MessageReader(body).apply { skip(32) }.uuid())
        }
        app.applicationScope.launch {
            app.simulatorMessages.collect { m -> if (m is ImprovedInstantMessageData) onInstantMessage(m) }
        }
    }

    /** Friends, online ones first, then by name. */
    fun getAllFriends(): List<Friend> =
        friends.value.values.sortedWith(compareBy<Friend>({ !it.isOnline }, { it.name.lowercase() }))

    /**
     * Takes the login reply's buddy-list (an array of {buddy_id, buddy_rights_given,
     * buddy_rights_has}) as the friends list and starts resolving their names.
     */
    fun loadBuddyList(buddyList: Any?) {
        val entries = (buddyList as? Array<*>)?.toList() ?: (buddyList as? List<*>).orEmpty()
        val known = app.profileManager.names.value
        val loaded = entries.mapNotNull { it as? Map<*, *> }.mapNotNull { e ->
            val id = runCatching { UUID.fromString(e["buddy_id"].toString()) }.getOrNull() ?: return@mapNotNull null
            Friend(id, known[id].orEmpty(), false, e["buddy_rights_given"].toInt(), e["buddy_rights_has"].toInt())
        }
        friends.value = loaded.associateBy { it.id }
        _offers.value = emptyList()
        _events.tryEmit(FriendEvent.ListLoaded)
        if (loaded.isNotEmpty()) {
            app.applicationScope.launch { resolveFriendDisplayNames(app.protocol, loaded.map { it.id }) }
        }
    }

    fun updateFriendName(id: UUID, name: String) {
        if (name.isEmpty() || friends.value[id]?.name == name) return
        var changed = false
        friends.update { m ->
            m[id]?.let {
                changed = true
                m + (id to it.copy(name = name))
            } ?: m
        }
        if (changed) _events.tryEmit(FriendEvent.NameChanged(id, name))
    }

    /** Offers friendship to [id] (an ImprovedInstantMessage of the friendship-offered kind). */
    suspend fun offerFriendship(id: UUID) = withContext(Dispatchers.IO) {
        sendInstantMessage(id, DIALOG_FRIENDSHIP_OFFERED, UUID.randomUUID(), "Would you like to be my friend?")
    }

    suspend fun acceptFriendship(transactionId: UUID) = withContext(Dispatchers.IO) {
        val offer = _offers.value.firstOrNull { it.transactionId == transactionId }
        check(app.sendAgentRequest(ACCEPT_FRIENDSHIP) { uuid(transactionId).u8(0) }) { "The circuit is not open" }
        _offers.update { list -> list.filter { it.transactionId != transactionId } }
        if (offer != null) add(Friend(offer.fromAgentId, offer.fromName, isOnline = true))
    }

    suspend fun declineFriendship(transactionId: UUID) = withContext(Dispatchers.IO) {
        check(app.sendAgentRequest(DECLINE_FRIENDSHIP) { uuid(transactionId) }) { "The circuit is not open" }
        _offers.update { list -> list.filter { it.transactionId != transactionId } }
    }

    /** Ends the friendship with [id] (TerminateFriendship) and drops them from the list. */
    suspend fun removeFriend(id: UUID) = withContext(Dispatchers.IO) {
        check(app.sendAgentRequest(TERMINATE_FRIENDSHIP) { uuid(id) }) { "The circuit is not open" }
        forget(id)
    }

    /** Offers friend [id] a teleport to where the user is (a lure, through the teleport manager). */
    suspend fun teleportTo(id: UUID): Boolean = app.teleportManager.sendTeleportLure(id, "Join me!")

    private fun onInstantMessage(m: ImprovedInstantMessageData) {
        when (m.dialog) {
            DIALOG_FRIENDSHIP_OFFERED -> _offers.update { list ->
                if (list.any { it.transactionId == m.id }) list
                else list + FriendshipOffer(m.fromAgentId, m.fromAgentName, m.message, m.id)
            }
            DIALOG_FRIENDSHIP_ACCEPTED -> add(Friend(m.fromAgentId, m.fromAgentName, isOnline = true))
        }
    }

    private fun add(friend: Friend) {
        friends.update { it + (friend.id to friend) }
        _events.tryEmit(FriendEvent.Added(friend))
    }

    private fun forget(id: UUID) {
        if (friends.value[id] == null) return
        friends.update { it - id }
        _events.tryEmit(FriendEvent.Removed(id))
    }

    private fun setOnline(id: UUID, online: Boolean) {
        var changed = false
        friends.update { m ->
            m[id]?.takeIf { it.isOnline != online }?.let {
                changed = true
                m + (id to it.copy(isOnline = online))
            } ?: m
        }
        if (changed) _events.tryEmit(FriendEvent.StatusChanged(id, online))
    }

    /** ImprovedInstantMessage from the user to [to]: the MessageBlock as the template lays it out. */
    private fun sendInstantMessage(to: UUID, dialog: Int, id: UUID, message: String) {
        check(app.sendAgentRequest(IMPROVED_INSTANT_MESSAGE) {
            u8(0).uuid(to).u32(0).uuid(UUID(0, 0)).vector(0f, 0f, 0f)
            u8(0).u8(dialog).uuid(id).u32(0)
            var1(app.sessionManager.avatarName).var2(message).u16(0)
        }) { "The circuit is not open" }
    }

    private fun agentBlock(body: ByteArray): List<UUID> {
        val r = MessageReader(body)
        return List(r.u8()) { r.uuid() }
    }

    private fun Any?.toInt() = this?.toString()?.toIntOrNull() ?: 0

    companion object {
        const val DIALOG_FRIENDSHIP_OFFERED = 38
        const val DIALOG_FRIENDSHIP_ACCEPTED = 39
        const val UUID_NAME_REPLY = 0xFFFF00EC.toInt()
        const val IMPROVED_INSTANT_MESSAGE = 0xFFFF00FE.toInt()
        const val ACCEPT_FRIENDSHIP = 0xFFFF0129.toInt()
        const val DECLINE_FRIENDSHIP = 0xFFFF012A.toInt()
        const val TERMINATE_FRIENDSHIP = 0xFFFF012C.toInt()
        const val ONLINE_NOTIFICATION = 0xFFFF0142.toInt()
        const val OFFLINE_NOTIFICATION = 0xFFFF0143.toInt()
    }
}
