/*
 * Tracks the avatars the simulator reports: an ObjectUpdate of an avatar (pcode 47) adds it or
 * updates its place, AvatarAnimation sets what it plays, AvatarAppearance its TextureEntry, visual
 * parameters and bakes, and KillObject of its local id removes it. Each change is emitted as an
 * AvatarEvent; myAvatar is the signed-in agent's own.
 */
package com.torsanix.avatar

import com.torsanix.network.SessionManager
import com.torsanix.protocol.messages.AvatarAnimationData
import com.torsanix.protocol.messages.AvatarAppearanceData
import com.torsanix.protocol.messages.KillObjectData
import com.torsanix.protocol.messages.ObjectUpdateData
import com.torsanix.render.prims.TextureEntry
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * All of this runs in the one coroutine launched on scope at construction, so map changes and
 * events follow the order in which messages arrive. getAvatar and myAvatar may be called from
 * other threads, which the concurrent map allows.
 */
class AvatarManager(private val session: SessionManager, messages: Flow<Any>, scope: CoroutineScope) {

    sealed class AvatarEvent {
        data class Added(val agentId: UUID, val localId: Int) : AvatarEvent()
        data class Updated(val agentId: UUID, val localId: Int) : AvatarEvent()
        /**
         * localId is nullable in this type, but onKill always passes the local id it matched.
         */
        data class Removed(val agentId: UUID, val localId: Int?) : AvatarEvent()
    }

    /**
     * Keyed by the agent's full UUID. The simulator's local id is kept on the Avatar and
     * overwritten by every update, and onKill searches by it.
     */
    private val avatars = ConcurrentHashMap<UUID, Avatar>()
    /**
     * emit suspends once 64 events are buffered for a slow subscriber, which stalls the message
     * collector until that subscriber catches up.
     */
    private val _events = MutableSharedFlow<AvatarEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<AvatarEvent> = _events.asSharedFlow()

    /**
     * Null until the session knows its agent id and an ObjectUpdate for that agent has arrived.
     */
    val myAvatar: Avatar? get() = session.agentId?.let { avatars[it] }

    fun getAvatar(agentId: UUID): Avatar? = avatars[agentId]

    init {
        scope.launch {
            // Object updates arrive as a List of entries. Entries of another pcode, other element
            // types and unmatched message types are ignored. Animation and appearance data for an
            // avatar not yet in the map is dropped, not kept for later.
            messages.collect { message ->
                when (message) {
                    is List<*> -> for (update in message) {
                        if (update is ObjectUpdateData && update.pcode == PCODE_AVATAR) onUpdate(update)
                    }
                    is KillObjectData -> for (localId in message.localIds) onKill(localId)
                    is AvatarAnimationData -> avatars[message.agentId]?.animator?.playing = message.animations
                    is AvatarAppearanceData -> avatars[message.agentId]?.let { onAppearance(it, message) }
                }
            }
        }
    }

    private suspend fun onUpdate(update: ObjectUpdateData) {
        var added = false
        // The lambda runs only when nothing is stored under fullId, so added separates the first
        // update, which emits Added, from later ones, which emit Updated.
        val avatar = avatars.getOrPut(update.fullId) {
            added = true
            Avatar(update.fullId, AvatarSkeleton(), AvatarAnimator(), AvatarBaker())
        }
        avatar.localId = update.localId
        avatar.position = update.position
        avatar.rotation = update.rotation
        avatar.velocity = update.velocity
        avatar.lastUpdate = System.currentTimeMillis()
        _events.emit(
            if (added) AvatarEvent.Added(update.fullId, update.localId)
            else AvatarEvent.Updated(update.fullId, update.localId),
        )
    }

    private suspend fun onKill(localId: Int) {
        // A linear scan by local id. A KillObject for an object that isn't a tracked avatar finds
        // nothing and returns without an event.
        val avatar = avatars.values.firstOrNull { it.localId == localId } ?: return
        avatars.remove(avatar.agentId)
        _events.emit(AvatarEvent.Removed(avatar.agentId, localId))
    }

    private fun onAppearance(avatar: Avatar, appearance: AvatarAppearanceData) {
        avatar.textureEntry = appearance.textureEntry
        avatar.visualParams = appearance.visualParams
        val entry = TextureEntry(appearance.textureEntry)
        // Builds one entry per face index from 0 to 44, so a bake is read by position:
        // bakedTextures[8] is the head bake.
        avatar.baker.bakedTextures = List(AVATAR_FACES) { entry.textureOf(it) }
    }

    companion object {
        const val PCODE_AVATAR = 47
        private const val AVATAR_FACES = 45
    }
}
