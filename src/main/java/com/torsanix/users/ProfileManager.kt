/*
 * Profiles, names and the mute list. requestProfile asks the simulator (AvatarPropertiesRequest)
 * and waits for its AvatarPropertiesReply; names come from the GetDisplayNames capability and from
 * UUIDNameReply, kept in names; mute sends UpdateMuteListEntry and keeps the entry in muteList.
 * LinkpointApp holds one instance as both profileManager and userProfileManager.
 */
package com.torsanix.users

import com.torsanix.LinkpointApp
import com.torsanix.protocol.messages.MessageReader
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ProfileManager(private val app: LinkpointApp) {
    private val _profiles = MutableStateFlow<Map<UUID, UserProfile>>(emptyMap())
    val profiles: StateFlow<Map<UUID, UserProfile>> = _profiles.asStateFlow()

    private val _names = MutableStateFlow<Map<UUID, String>>(emptyMap())
    /** Every agent name learnt so far: display names from the capability, legacy names from UDP. */
    val names: StateFlow<Map<UUID, String>> = _names.asStateFlow()

    private val _muteList = MutableStateFlow<List<MuteListEntry>>(emptyList())
    val muteList: StateFlow<List<MuteListEntry>> = _muteList.asStateFlow()

    init {
        app.udpConnection.registerHandler(UUID_NAME_REPLY) { body ->
            val r = MessageReader(body)
            val found = List(r.u8()) {
                r.uuid() to listOf(r.var1(), r.var1()).filter { it.isNotEmpty() }.joinToString(" ")
            }
            _names.update { it + found.filter { (_, n) -> n.isNotEmpty() } }
        }
        app.udpConnection.registerHandler(AVATAR_PROPERTIES_REPLY) { body -> onProperties(body) }
    }

    /** Asks the simulator for [id]'s profile and returns it once the reply comes (null after 10 s). */
    suspend fun requestProfile(id: UUID): UserProfile? {
        withContext(Dispatchers.IO) {
            check(app.sendAgentRequest(AVATAR_PROPERTIES_REQUEST) { uuid(id) }) { "The circuit is not open" }
        }
        val profile = withTimeoutOrNull(10_000) { profiles.map { it[id] }.filterNotNull().first() } ?: return null
        if (profile.name.isNotEmpty()) return profile
        val named = profile.copy(name = resolveNames(listOf(id))[id].orEmpty())
        _profiles.update { it + (id to named) }
        return named
    }

    /**
     * Display names of [ids] from the GetDisplayNames capability; ids it does not know are left
     * out. Throws when the capability is missing or fails.
     */
    suspend fun getDisplayNames(ids: List<UUID>): Map<UUID, String> {
        if (ids.isEmpty()) return emptyMap()
        val cap = app.capabilityManager.getCapability("GetDisplayNames") ?: error("No GetDisplayNames capability")
        val reply = app.capabilityManager.getLLSD(cap + "/?" + ids.joinToString("&") { "ids=$it" }) as? Map<*, *>
            ?: error("GetDisplayNames gave no answer")
        val found = (reply["agents"] as? List<*>).orEmpty().mapNotNull { a ->
            val m = a as? Map<*, *> ?: return@mapNotNull null
            val id = runCatching { UUID.fromString(m["id"].toString()) }.getOrNull() ?: return@mapNotNull null
            val name = (m["display_name"] ?: m["username"])?.toString()?.takeIf { it.isNotEmpty() }
                ?: return@mapNotNull null
            id to name
        }.toMap()
        _names.update { it + found }
        return found
    }

    /** Names for [ids]: those known already, the rest asked of GetDisplayNames (failures left out). */
    suspend fun resolveNames(ids: Collection<UUID>): Map<UUID, String> {
        val missing = ids.filter { it !in names.value }
        if (missing.isNotEmpty()) runCatching { getDisplayNames(missing) }
        return names.value.filterKeys { it in ids }
    }

    fun isMuted(id: UUID): Boolean = muteList.value.any { it.id == id }

    /** Mutes [entry] on the simulator's mute list (UpdateMuteListEntry) and keeps it in muteList. */
    suspend fun mute(entry: MuteListEntry) = withContext(Dispatchers.IO) {
        // The simulator's type numbers; its flags name the channels left audible, the entry's the muted ones.
        check(app.sendAgentRequest(UPDATE_MUTE_LIST_ENTRY) {
            uuid(entry.id).var1(entry.name).u32(SIM_MUTE_TYPE.getValue(entry.type)).u32(entry.flags xor 0xF)
        }) { "The circuit is not open" }
        _muteList.update { list -> list.filter { it.id != entry.id } + entry }
    }

    /** AvatarPropertiesReply: AgentData (AgentID, AvatarID), then PropertiesData. */
    private fun onProperties(body: ByteArray) {
        val r = MessageReader(body)
        r.uuid()
        val id = r.uuid()
        val image = r.uuid()
        r.uuid()
        val partner = r.uuid()
        val about = r.var2()
        val flAbout = r.var1()
        val born = r.var1()
        val url = r.var1()
        val nil = UUID(0, 0)
        val profile = UserProfile(
            id, names.value[id].orEmpty(), about, flAbout, born, url,
            image.takeIf { it != nil }, partner.takeIf { it != nil },
        )
        _profiles.update { it + (id to profile) }
    }

    companion object {
        const val UUID_NAME_REPLY = 0xFFFF00EC.toInt()
        const val AVATAR_PROPERTIES_REQUEST = 0xFFFF00A9.toInt()
        const val AVATAR_PROPERTIES_REPLY = 0xFFFF00AB.toInt()
        const val UPDATE_MUTE_LIST_ENTRY = 0xFFFF0107.toInt()
        private val SIM_MUTE_TYPE = mapOf(
            MuteType.BY_NAME to 0,
            MuteType.AGENT to 1,
            MuteType.OBJECT to 2,
            MuteType.GROUP to 3,
            MuteType.EXTERNAL to 4,
        )
    }
}
