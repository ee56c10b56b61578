/*
 * The agent's groups: the list the login reply and AgentGroupDataUpdate give, the active group, and
 * the group messages of the circuit (ActivateGroup, LeaveGroupRequest, the profile and member
 * requests) and of the event queue (onEvent). The bodies of the public calls live in the
 * GroupsManager*.kt files beside this one. It is also the program's GroupServiceProvider: members
 * come from GroupMembersReply, with their names from UUIDNameReply.
 */
package com.torsanix.groups

import calvozo.llsd.kotlin.LLSDValue
import calvozo.llsd.kotlin.asInt
import calvozo.llsd.kotlin.asString
import com.torsanix.LinkpointApp
import com.torsanix.groups.provider.GroupMemberRecord
import com.torsanix.groups.provider.GroupServiceProvider
import com.torsanix.protocol.llsd.LLSDMap
import com.torsanix.protocol.messages.MessageReader
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Each circuit reply handler below is registered in init and runs as its packet arrives. A call
 * that waits for a reply first parks a CompletableDeferred in profileReplies (keyed by group id)
 * or memberReplies (keyed by request id), then sends its request. The matching handler completes
 * that deferred, and the caller removes the entry once it has a reply or the wait has timed out.
 * The groups map and the names cache are shared by the handlers, the event queue collector and the
 * public calls.
 */
class GroupsManager(private val app: LinkpointApp) : GroupServiceProvider {

    internal val udpConnection get() = app.udpConnection
    /**
     * When the session has no agent id this gives UUID(0, 0) instead of null, so callers never
     * deal with null.
     */
    internal val agentId: UUID get() = app.sessionManager.agentId ?: UUID(0, 0)

    /**
     * Null until an active group is known; leaveGroup resets it to null when the group it leaves
     * is the active one.
     */
    internal val _activeGroup = MutableStateFlow<UUID?>(null)
    val activeGroup: StateFlow<UUID?> = _activeGroup.asStateFlow()

    /**
     * A concurrent map, because packet handlers, the event queue coroutine and callers all read
     * and write it.
     */
    internal val groups: MutableMap<UUID, Group> = ConcurrentHashMap()

    /**
     * tryEmit never suspends. With no subscriber an event is simply lost, and once 64 events wait
     * on a slow subscriber, tryEmit returns false and drops the new one.
     */
    internal val _groupEvents = MutableSharedFlow<GroupEvent>(extraBufferCapacity = 64)
    val groupEvents: SharedFlow<GroupEvent> = _groupEvents.asSharedFlow()

    /**
     * Notices are kept in memory only, per group and in arrival order.
     */
    private val notices = ConcurrentHashMap<UUID, MutableList<GroupNotice>>()
    private val profileReplies = ConcurrentHashMap<UUID, CompletableDeferred<Group>>()
    /**
     * Keyed by a fresh request id per call, so two member-list requests for the same group keep
     * separate waiters.
     */
    private val memberReplies = ConcurrentHashMap<UUID, CompletableDeferred<List<GroupMemberRecord>>>()
    /**
     * Member blocks gathered across the several GroupMembersReply packets of one request, until
     * the reply's total is reached.
     */
    private val pendingMembers = ConcurrentHashMap<UUID, MutableList<GroupMemberRecord>>()
    /**
     * The names UUIDNameReply gave, kept for later calls. getGroupMembers asks only for ids that
     * are not in here yet.
     */
    private val names: MutableMap<UUID, String> = ConcurrentHashMap()

    init {
        // The handlers are registered during construction, so app.udpConnection must already exist
        // when this manager is created.
        udpConnection.registerHandler(AGENT_DATA_UPDATE) { onAgentDataUpdate(MessageReader(it)) }
        udpConnection.registerHandler(LEAVE_GROUP_REPLY) { onLeaveGroupReply(MessageReader(it)) }
        udpConnection.registerHandler(GROUP_PROFILE_REPLY) { onGroupProfileReply(MessageReader(it)) }
        udpConnection.registerHandler(GROUP_MEMBERS_REPLY) { onGroupMembersReply(MessageReader(it)) }
        udpConnection.registerHandler(UUID_NAME_REPLY) { onNameReply(MessageReader(it)) }
        // Collects capability events for as long as applicationScope lives and hands each one to
        // onEvent.
        app.applicationScope.launch { app.capabilityManager.events.collect { onEvent(it.message, it.body) } }
    }

    /** The groups the agent belongs to, by name. */
    fun getGroups(): List<Group> = groups.values.sortedBy { it.name.lowercase() }

    fun getGroup(groupId: UUID): Group? = groups[groupId]

    /** Takes the login reply's "groups" array (group_id, group_name, group_powers, accept_notices). */
    fun onLoginGroups(list: Array<*>?) {
        // Entries that are not maps, or whose group_id is missing or not a UUID, are skipped.
        // Groups are added or overwritten but never cleared here. accept_notices is true unless it
        // reads exactly "false", so a missing value gives true; missing or non-numeric powers give
        // 0.
        list?.filterIsInstance<Map<*, *>>()?.forEach { g ->
            val id = g["group_id"]?.toString()?.let { runCatching { UUID.fromString(it) }.getOrNull() }
                ?: return@forEach
            groups[id] = Group(
                groupId = id,
                name = g["group_name"]?.toString().orEmpty(),
                powers = g["group_powers"]?.toString()?.toLongOrNull() ?: 0L,
                acceptNotices = g["accept_notices"]?.toString() != "false",
            )
        }
        // Emitted even when the list was null or empty.
        _groupEvents.tryEmit(GroupEvent.GroupsUpdated)
    }

    /** Makes the group the active one (ActivateGroup); the simulator's AgentDataUpdate confirms it. */
    suspend fun setActiveGroup(groupId: UUID) {
        // This only sends the request. _activeGroup changes later, when the AgentDataUpdate
        // handler passes the simulator's answer to handleActiveGroupUpdate. If the circuit is
        // closed, check throws IllegalStateException.
        check(app.sendAgentRequest(ACTIVATE_GROUP) { uuid(groupId) }) { "The circuit is not open" }
    }

    /** Leaves the group on the grid (LeaveGroupRequest) and here. */
    suspend fun leaveGroup(groupId: UUID) {
        check(app.sendAgentRequest(LEAVE_GROUP_REQUEST) { uuid(groupId) }) { "The circuit is not open" }
        // The group is removed right after sending, without waiting for LeaveGroupReply. When that
        // reply arrives, its remove finds nothing unless the group was put back in the meantime.
        groups.remove(groupId)
        if (_activeGroup.value == groupId) _activeGroup.value = null
        leaveGroupBody(groupId)
    }

    suspend fun castVote(voteString: String, groupId: UUID, proposalId: UUID): Boolean =
        castVoteBody(voteString, groupId, proposalId)

    suspend fun startProposal(
        proposalText: String,
        groupId: UUID,
        quorum: Int,
        majority: Float,
        duration: Int,
    ): Boolean =
        startProposalBody(proposalText, groupId, quorum, majority, duration)

    fun onEvent(message: String, body: LLSDMap) = onEventBody(message, body)

    suspend fun handleActiveGroupUpdate(groupId: UUID, groupTitle: String, groupPowers: Long) =
        handleActiveGroupUpdateBody(groupId, groupTitle, groupPowers)

    /** The group's profile (GroupProfileRequest), kept in the list; null when no reply comes. */
    suspend fun requestGroupProfile(groupId: UUID): Group? = withContext(Dispatchers.IO) {
        // The deferred is stored before the request goes out, so even a reply that arrives at once
        // finds its waiter.
        val reply = CompletableDeferred<Group>().also { profileReplies[groupId] = it }
        check(app.sendAgentRequest(GROUP_PROFILE_REQUEST) { uuid(groupId) }) { "The circuit is not open" }
        // Gives null after REPLY_TIMEOUT_MS without a reply; the waiter entry is removed in both
        // cases.
        withTimeoutOrNull(REPLY_TIMEOUT_MS) { reply.await() }.also { profileReplies.remove(groupId) }
    }

    override fun getProviderType(): String = "udp"

    /**
     * Available only while the connection's session id differs from UUID(0, 0); any exception
     * reading it counts as not available.
     */
    override fun isAvailable(): Boolean =
        runCatching { udpConnection.sessionId != UUID(0, 0) }.getOrDefault(false)

    /** GroupMembersRequest, then the names of the members the reply lists (UUIDNameRequest). */
    override suspend fun getGroupMembers(groupId: UUID): Result<List<GroupMemberRecord>> = withContext(Dispatchers.IO) {
        // Every failure becomes Result.failure: a closed circuit (check), or no member list within
        // the timeout (error).
        runCatching {
            val requestId = UUID.randomUUID()
            val reply = CompletableDeferred<List<GroupMemberRecord>>().also { memberReplies[requestId] = it }
            check(app.sendAgentRequest(GROUP_MEMBERS_REQUEST) { uuid(groupId).uuid(requestId) }) {
                "The circuit is not open"
            }
            // The finally block drops both the waiter and the partial block list, whether the
            // reply came, timed out or failed.
            val members = try {
                withTimeoutOrNull(REPLY_TIMEOUT_MS) { reply.await() } ?: error("No member list for group $groupId")
            } finally {
                memberReplies.remove(requestId)
                pendingMembers.remove(requestId)
            }
            val unknown = members.map { it.agentId }.filter { it !in names }
            if (unknown.isNotEmpty()) {
                udpConnection.sendUUIDNameRequest(unknown)
                // Polls the names cache every 20 ms for up to REPLY_TIMEOUT_MS. Running out of
                // time is not an error: a member without a cached name keeps the name stored when
                // its block was read.
                withTimeoutOrNull(REPLY_TIMEOUT_MS) {
                    while (unknown.any { it !in names }) kotlinx.coroutines.delay(20)
                }
            }
            // Prefers the name cached now over the one stored when the block was parsed, which was
            // often empty then.
            members.map { it.copy(name = names[it.agentId] ?: it.name) }
        }
    }

    /**
     * Roles are derived from the member list, not asked for: one role per distinct title, with the
     * OR of its holders' powers and their count. For example, two "Officer" members with powers
     * 0x1 and 0x4 give GroupRole("Officer", 0x5, 2). A title that no member holds does not appear.
     */
    override suspend fun getGroupRoles(groupId: UUID): Result<List<GroupRole>> =
        getGroupMembers(groupId).map { members ->
            members.groupBy { it.title }.map { (title, held) ->
                GroupRole(title, held.fold(0L) { p, m -> p or m.powers }, held.size)
            }
        }

    override suspend fun getGroupTitles(groupId: UUID): Result<List<GroupTitle>> =
        getGroupMembers(groupId).map { members ->
            val mine = members.firstOrNull { it.agentId == agentId }?.title
            // Titles keep the order in which they first appear. If the agent is not in the list,
            // mine is null and no title is selected.
            members.map { it.title }.distinct().map { GroupTitle(it, it == mine) }
        }

    override suspend fun getGroupNotices(groupId: UUID): Result<List<GroupNotice>> =
        Result.success(notices[groupId]?.toList().orEmpty())

    internal fun handleGroupNotice(body: LLSDMap) {
        val groupId = uuidOf(body["GroupID"]) ?: return
        val notice = GroupNotice(
            groupId, body["FromName"].asString(), body["Subject"].asString(), body["Message"].asString(),
        )
        // CopyOnWriteArrayList lets getGroupNotices copy the list while a new notice is being
        // added.
        notices.computeIfAbsent(groupId) { java.util.concurrent.CopyOnWriteArrayList() }.add(notice)
        _groupEvents.tryEmit(GroupEvent.NoticeReceived(notice))
    }

    internal fun handleGroupChat(body: LLSDMap) {
        // Group chat is only passed on to listeners; nothing is stored. A missing or unreadable
        // GroupID drops the line.
        val groupId = uuidOf(body["GroupID"]) ?: return
        _groupEvents.tryEmit(GroupEvent.ChatReceived(groupId, body["FromName"].asString(), body["Message"].asString()))
    }

    /** AgentGroupDataUpdate: the whole list of the agent's groups, as the event queue sends it. */
    internal fun handleGroupDataUpdate(body: LLSDMap) {
        // GroupData and NewGroupData are parallel arrays: the block at index i of NewGroupData
        // carries ListInProfile for the block at index i of GroupData. A missing entry gives true.
        val blocks = (body["GroupData"] as? LLSDValue.Array)?.values.orEmpty().filterIsInstance<LLSDValue.Map>()
        val listed = (body["NewGroupData"] as? LLSDValue.Array)?.values.orEmpty().filterIsInstance<LLSDValue.Map>()
        // The index counts every block, including skipped ones, so the pairing with NewGroupData
        // stays aligned.
        val fresh = blocks.mapIndexedNotNull { i, g ->
            val id = uuidOf(g["GroupID"]) ?: return@mapIndexedNotNull null
            // Charter, founder name and member count come only from profile replies, so they are
            // carried over from the earlier entry.
            val known = groups[id]
            Group(
                groupId = id,
                name = g["GroupName"].asString(),
                contribution = g["Contribution"].asInt(),
                insigniaId = uuidOf(g["GroupInsigniaID"]),
                acceptNotices = (g["AcceptNotices"] as? LLSDValue.Boolean)?.value ?: true,
                powers = powersOf(g["GroupPowers"]),
                listInProfile = (listed.getOrNull(i)?.get("ListInProfile") as? LLSDValue.Boolean)?.value ?: true,
                charter = known?.charter.orEmpty(),
                founderName = known?.founderName.orEmpty(),
                memberCount = known?.memberCount ?: 0,
            )
        }
        // The update is taken as the whole list: groups absent from it are dropped, and an update
        // without GroupData empties the list.
        groups.keys.retainAll(fresh.map { it.groupId }.toSet())
        fresh.forEach { groups[it.groupId] = it }
        _groupEvents.tryEmit(GroupEvent.GroupsUpdated)
    }

    /**
     * AgentDataUpdate (the answer to ActivateGroup): AgentID, names, GroupTitle, ActiveGroupID,
     * GroupPowers, GroupName.
     */
    private fun onAgentDataUpdate(r: MessageReader) {
        // MessageReader reads fields in order, so each one up to GroupPowers must be read, even if
        // ignored. Skipped here are AgentID and the two name fields; GroupName, after the powers,
        // is not read.
        r.uuid()
        r.var1()
        r.var1()
        val title = r.var1()
        val groupId = r.uuid()
        val powers = r.u64()
        // Launched as a coroutine because handleActiveGroupUpdate suspends and this handler does
        // not.
        app.applicationScope.launch { handleActiveGroupUpdate(groupId, title, powers) }
    }

    private fun onLeaveGroupReply(r: MessageReader) {
        r.uuid()
        val groupId = r.uuid()
        // Skips the agent id, then reads the group id and the success byte. LeftGroup is emitted
        // only on success and only for a group still in the list.
        if (r.u8() != 0 && groups.remove(groupId) != null) _groupEvents.tryEmit(GroupEvent.LeftGroup(groupId))
    }

    private fun onGroupProfileReply(r: MessageReader) {
        r.uuid()
        val groupId = r.uuid()
        val name = r.var1()
        val charter = r.var2()
        val showInList = r.u8() != 0
        r.var1()                                                        // MemberTitle
        val powers = r.u64()
        val insignia = r.uuid()
        r.uuid()                                                        // FounderID
        val fee = r.s32()
        val open = r.u8() != 0
        r.s32()                                                         // Money
        val memberCount = r.s32()
        val group = (groups[groupId] ?: Group(groupId, name)).copy(
            name = name, charter = charter, listInProfile = showInList, powers = powers,
            insigniaId = insignia, membershipFee = fee, isOpenEnrollment = open, memberCount = memberCount,
        )
        if (groupId in groups) groups[groupId] = group
        // Completes only when requestGroupProfile is waiting for this group; otherwise the reply
        // only refreshes the stored entry.
        profileReplies[groupId]?.complete(group)
    }

    private fun onGroupMembersReply(r: MessageReader) {
        r.uuid()
        r.uuid()
        val requestId = r.uuid()
        // The member count of the whole answer, which can span several packets of this request id.
        val total = r.s32()
        val list = pendingMembers.computeIfAbsent(requestId) { java.util.concurrent.CopyOnWriteArrayList() }
        // The number of member blocks in this packet, read as an unsigned-less byte count via u8.
        repeat(r.u8()) {
            val id = r.uuid()
            r.s32()                                                     // Contribution
            val online = r.var1()
            val powers = r.u64()
            val title = r.var1()
            val owner = r.u8() != 0
            // The name is whatever is cached now, often empty; getGroupMembers fills it in
            // afterwards.
            list += GroupMemberRecord(id, names[id].orEmpty(), title, online, powers, owner)
        }
        // Completes once the gathered blocks reach the total. For example, a total of 120 arriving
        // as 50, 50 and 20 completes on the third packet; a total of 0 or less completes on the
        // first. Completing an already completed deferred has no effect.
        if (list.size >= total) memberReplies[requestId]?.complete(list.toList())
    }

    private fun onNameReply(r: MessageReader) {
        repeat(r.u8()) {
            val id = r.uuid()
            // Joins first and last name with a space, dropping empty parts: "Ann" and "" give
            // "Ann".
            names[id] = listOf(r.var1(), r.var1()).filter { it.isNotEmpty() }.joinToString(" ")
        }
    }

    /**
     * Takes a UUID value directly, or parses the value's string form; anything unparseable gives
     * null.
     */
    private fun uuidOf(v: LLSDValue): UUID? = when (v) {
        is LLSDValue.UUID -> v.value
        else -> runCatching { UUID.fromString(v.asString()) }.getOrNull()
    }

    /** GroupPowers comes as 8 big-endian bytes (binary) or as a number. */
    private fun powersOf(v: LLSDValue): Long = when (v) {
        is LLSDValue.Binary -> v.value.fold(0L) { acc, byte -> (acc shl 8) or (byte.toLong() and 0xFF) }
        else -> v.asString().toLongOrNull() ?: 0L
    }

    companion object {
        /**
         * Each wait uses this separately, so getGroupMembers can wait once for members and once
         * more for names.
         */
        private const val REPLY_TIMEOUT_MS = 5_000L
        const val UUID_NAME_REPLY = 0xFFFF00EC.toInt()
        const val LEAVE_GROUP_REQUEST = 0xFFFF015B.toInt()
        const val LEAVE_GROUP_REPLY = 0xFFFF015C.toInt()
        const val GROUP_PROFILE_REQUEST = 0xFFFF015F.toInt()
        const val GROUP_PROFILE_REPLY = 0xFFFF0160.toInt()
        const val GROUP_MEMBERS_REQUEST = 0xFFFF016E.toInt()
        const val GROUP_MEMBERS_REPLY = 0xFFFF016F.toInt()
        const val ACTIVATE_GROUP = 0xFFFF0170.toInt()
        const val AGENT_DATA_UPDATE = 0xFFFF0183.toInt()
    }
}
