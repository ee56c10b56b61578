/*
 * Directory search over the simulator circuit. People, groups and events go out as DirFindQuery
 * (with the kind's flag), places as DirPlacesQuery; the replies (DirPeopleReply, DirGroupsReply,
 * DirEventsReply, DirPlacesReply) are gathered by their query id until the simulator falls quiet.
 * A place's region, position and maturity come from ParcelInfoRequest, an event's region and
 * category from EventInfoRequest. No answer within the wait gives an empty result.
 */
package com.torsanix.search

import com.torsanix.LinkpointApp
import com.torsanix.model.search.SearchResult
import com.torsanix.protocol.messages.MessageReader
import com.torsanix.protocol.messages.MessageWriter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Sends directory and info queries over the simulator connection and hands each reply to whichever
 * call is waiting for it, through a map of channels. A caller registers an unlimited channel under
 * a key, sends its message, waits with a timeout and removes the key in a finally block. The reply
 * handlers registered at construction parse each reply and trySend it to the channel under its
 * key. Event and place results then get one info request per row, all run concurrently; a row with
 * no answer keeps what the search returned.
 */
class SearchManager(private val app: LinkpointApp) {

    /** What a search found, in the order the simulator sent it. */
    data class Results<T : SearchResult>(val query: String, val results: List<T>)

    /**
     * Holds both answers: a parcel fills every field, while an event fills only region and text
     * (its category) and leaves the rest zero.
     */
    private class Info(val region: String, val x: Float, val y: Float, val z: Float, val text: String, val flags: Int)

    /**
     * Keys are the random query ids for searches and ParcelKey or EventKey for info requests; a
     * reply whose key has no entry is dropped.
     */
    private val waiters = ConcurrentHashMap<Any, Channel<Any>>()

    /**
     * runCatching drops a reply that fails to parse, and since rows are sent only once the whole
     * list is built, a truncated reply reaches no waiter.
     */
    init {
        listOf(
            DIR_PEOPLE_REPLY,
            DIR_GROUPS_REPLY,
            DIR_EVENTS_REPLY,
            DIR_PLACES_REPLY,
            PARCEL_INFO_REPLY,
            EVENT_INFO_REPLY,
        ).forEach { id ->
            app.udpConnection.registerHandler(id) { body -> runCatching { read(id, MessageReader(body)) } }
        }
    }

    suspend fun searchPeople(query: String): Results<SearchResult.Person> = Results(query, find(query, DFQ_PEOPLE))

    suspend fun searchGroups(query: String): Results<SearchResult.Group> = Results(query, find(query, DFQ_GROUPS))

    /**
     * awaitAll keeps the events in the order the search found them, although their info requests
     * finish in any order.
     */
    suspend fun searchEvents(query: String): Results<SearchResult.Event> = coroutineScope {
        val found = find<SearchResult.Event>(query, DFQ_EVENTS)
        Results(query, found.map { ev ->
            async {
                // The id is held as an unsigned 32-bit value in a Long; toInt keeps its low 32
                // bits, so the same bits go out on the wire.
                val info = request<Info>(EventKey(ev.eventId), EVENT_INFO_REQUEST) { u32(ev.eventId.toInt()) }
                if (info == null) ev else ev.copy(region = info.region, category = info.text)
            }
        }.awaitAll())
    }

    /**
     * Places use their own query message, so they cannot go through find.
     */
    suspend fun searchPlaces(query: String): Results<SearchResult.Place> = coroutineScope {
        val queryId = UUID.randomUUID()
        val rows = gather<SearchResult.Place>(queryId, DIR_PLACES_QUERY) {
            // After the query id and text come zero flags, any category, an empty string and a
            // zero start.
            uuid(queryId).var1(query).u32(0).u8(CATEGORY_ANY).var1("").u32(0)
        }
        Results(query, rows.map { row ->
            async { placeInfo(row.parcelId)?.copy(name = row.name, traffic = row.traffic) ?: row }
        }.awaitAll())
    }

    /** A place by its parcel id: region, position and maturity from ParcelInfoReply; null without an answer. */
    suspend fun placeInfo(parcelId: UUID): SearchResult.Place? {
        val (name, info) = request<Pair<String, Info>>(ParcelKey(parcelId), PARCEL_INFO_REQUEST) { uuid(parcelId) }
            ?: return null
        // Adult is tested first, so flags 3 (both bits set) gives "Adult".
        val category = when {
            info.flags and PARCEL_ADULT != 0 -> "Adult"
            info.flags and PARCEL_MATURE != 0 -> "Moderate"
            else -> "General"
        }
        // toInt truncates toward zero, so 128.7, 64.2, 22.9 reads "128, 64, 22".
        val location = "${info.x.toInt()}, ${info.y.toInt()}, ${info.z.toInt()}"
        return SearchResult.Place(
            parcelId, name, category, 0f, location, info.region, info.x, info.y, info.z, info.text,
        )
    }

    /**
     * A new random id for each search keeps late replies to an earlier search from feeding this
     * one.
     */
    private suspend fun <T : SearchResult> find(query: String, flags: Int): List<T> {
        val queryId = UUID.randomUUID()
        return gather(queryId, DIR_FIND_QUERY) { uuid(queryId).var1(query).u32(flags).u32(0) }
    }

    /** Sends a query and gathers the rows of every reply to it until none came for a moment. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> gather(queryId: UUID, messageId: Int, fill: MessageWriter.() -> Unit): List<T> {
        // The channel is registered before the send so that a reply arriving at once is not lost.
        val channel = Channel<Any>(Channel.UNLIMITED)
        waiters[queryId] = channel
        try {
            // If the send fails, this returns at once without waiting.
            if (!send(messageId, fill)) return emptyList()
            // The first reply may take up to 10 s, but each later reply must follow the previous
            // one within 300 ms. Replies at 1.0 s, 1.2 s and 1.9 s keep only the first two,
            // because the third comes 700 ms after the second.
            val rows = (withTimeoutOrNull(REPLY_TIMEOUT_MS) { channel.receive() } as? List<T> ?: return emptyList())
                .toMutableList()
            while (true) rows += withTimeoutOrNull(QUIET_MS) { channel.receive() } as? List<T> ?: break
            return rows
        } finally {
            waiters.remove(queryId)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> request(key: Any, messageId: Int, fill: MessageWriter.() -> Unit): T? {
        val channel = Channel<Any>(Channel.UNLIMITED)
        waiters[key] = channel
        try {
            if (!send(messageId, fill)) return null
            // Only the first reply is used; a reply of another type casts to null.
            return withTimeoutOrNull(REPLY_TIMEOUT_MS) { channel.receive() } as? T
        } finally {
            waiters.remove(key)
        }
    }

    private fun send(messageId: Int, fill: MessageWriter.() -> Unit) = app.sendAgentRequest(messageId, fill)

    /**
     * The reader is sequential, so every field is read in wire order, including those that are
     * skipped.
     */
    private fun read(id: Int, r: MessageReader) {
        r.uuid()                                                        // AgentData.AgentID
        when (id) {
            DIR_PEOPLE_REPLY -> {
                val queryId = r.uuid()
                // A count byte comes first, then that many rows.
                waiters[queryId]?.trySend(List(r.u8()) {
                    val agentId = r.uuid()
                    val first = r.var1()
                    val last = r.var1()
                    r.var1()
                    val online = r.u8() != 0
                    r.s32()
                    SearchResult.Person(agentId, "$first $last".trim(), online)
                })
            }
            DIR_GROUPS_REPLY -> {
                val queryId = r.uuid()
                waiters[queryId]?.trySend(List(r.u8()) {
                    SearchResult.Group(r.uuid(), r.var1(), r.s32()).also { r.f32() }
                })
            }
            DIR_EVENTS_REPLY -> {
                val queryId = r.uuid()
                waiters[queryId]?.trySend(List(r.u8()) {
                    r.uuid()
                    val name = r.var1()
                    val eventId = r.u32()
                    r.var1()
                    val time = r.u32()
                    r.u32()
                    SearchResult.Event(eventId, name, "", time, "")
                })
            }
            DIR_PLACES_REPLY -> {
                // This reply carries the query id in a block with its own count; a count of zero
                // ends the read and drops the reply.
                val queryId = List(r.u8()) { r.uuid() }.firstOrNull() ?: return
                waiters[queryId]?.trySend(List(r.u8()) {
                    val parcelId = r.uuid()
                    val name = r.var1()
                    r.u8()
                    r.u8()
                    SearchResult.Place(parcelId, name, "", r.f32(), "", "", 0f, 0f, 0f, "")
                })
            }
            PARCEL_INFO_REPLY -> {
                val parcelId = r.uuid()
                r.uuid()
                val name = r.var1()
                val desc = r.var1()
                r.s32()
                r.s32()
                val flags = r.u8()
                val x = r.f32()
                val y = r.f32()
                val z = r.f32()
                val region = r.var1()
                // The modulo keeps x and y within 0..256, so 256384.5 becomes 128.5; z is left as
                // it is.
                waiters[ParcelKey(parcelId)]
                    ?.trySend(name to Info(region, x % REGION_WIDTH, y % REGION_WIDTH, z, desc, flags))
            }
            EVENT_INFO_REPLY -> {
                val eventId = r.u32()
                r.var1()
                r.var1()
                val category = r.var1()
                r.var2()
                r.var1()
                r.u32()
                r.u32()
                r.u32()
                r.u32()
                val region = r.var1()
                waiters[EventKey(eventId)]?.trySend(Info(region, 0f, 0f, 0f, category, 0))
            }
        }
    }

    private data class ParcelKey(val id: UUID)
    private data class EventKey(val id: Long)

    companion object {
        /**
         * ORs the number into the high 0xFFFF prefix, so low(31) is 0xFFFF001F.
         */
        private fun low(n: Int) = 0xFFFF0000.toInt() or n
        val DIR_FIND_QUERY = low(31)
        val DIR_PLACES_QUERY = low(33)
        val DIR_PLACES_REPLY = low(35)
        val DIR_PEOPLE_REPLY = low(36)
        val DIR_EVENTS_REPLY = low(37)
        val DIR_GROUPS_REPLY = low(38)
        val PARCEL_INFO_REQUEST = low(54)
        val PARCEL_INFO_REPLY = low(55)
        val EVENT_INFO_REQUEST = low(179)
        val EVENT_INFO_REPLY = low(180)
        /** DirFindQuery flags: the kind of thing searched for. */
        const val DFQ_PEOPLE = 1
        /**
         * The flags are single bits: people send 1, events 8 and groups 16.
         */
        const val DFQ_EVENTS = 1 shl 3
        const val DFQ_GROUPS = 1 shl 4
        private const val CATEGORY_ANY = 0xFF
        private const val PARCEL_MATURE = 1
        private const val PARCEL_ADULT = 2
        private const val REGION_WIDTH = 256f
        private const val REPLY_TIMEOUT_MS = 10_000L
        /**
         * The silence after which gather stops waiting for further replies.
         */
        private const val QUIET_MS = 300L
    }
}
