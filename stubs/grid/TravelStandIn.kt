/*
 * Stand-in for the grid's travel services, played by the simulator stand-in: it holds a few
 * regions around the login region (names, grid cells, maturity), places in them, residents who are
 * not accounts, groups and events. Teleport requests (home, a region and position, a lure) get
 * TeleportStart and TeleportProgress, then TeleportLocal inside the agent's region, TeleportFinish
 * naming this same simulator and the session's seed capability for another region, or
 * TeleportFailed with the reason; the agent's region and position follow. StartLure reaches the
 * target's session as an ImprovedInstantMessage lure; offerLure lets one of the residents offer
 * one. MapBlockRequest and MapNameRequest get MapBlockReply; DirFindQuery (people, groups,
 * events), DirPlacesQuery, ParcelInfoRequest and EventInfoRequest get their replies from the data
 * matched against the query text.
 */
package stubs.grid

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class TravelStandIn(private val grid: GridStandIn) {
    class Place(
        val name: String,
        val region: GridStandIn.Region,
        val x: Float,
        val y: Float,
        val z: Float,
        val dwell: Float,
        val description: String,
    ) {
        val id: UUID = UUID.nameUUIDFromBytes("parcel:$name".toByteArray())
    }
    class Resident(val first: String, val last: String, val region: GridStandIn.Region, val at: FloatArray) {
        val id: UUID = UUID.nameUUIDFromBytes("agent:$first $last".lowercase().toByteArray())
        val name get() = "$first $last"
    }
    class Group(val name: String, val members: Int) {
        val id: UUID = UUID.nameUUIDFromBytes("group:$name".toByteArray())
    }
    class Event(
        val id: Int,
        val name: String,
        val place: Place,
        val category: String,
        val startsAt: Long,
        val description: String,
    )
    private class Lure(val from: UUID, val fromName: String, val region: GridStandIn.Region, val at: FloatArray)

    val harbor = GridStandIn.Region("Harbor", grid.region.gridX + 1, grid.region.gridY)
    val seaside = GridStandIn.Region("Seaside", grid.region.gridX, grid.region.gridY + 1)
    val emberPeak = GridStandIn.Region("Ember Peak", grid.region.gridX - 1, grid.region.gridY)
    val regions = listOf(grid.region, harbor, seaside, emberPeak)
    /** Sim access of each region: PG 13, Mature 21, Adult 42. */
    private val access = mapOf(seaside to 21, emberPeak to 42)
    val places = listOf(
        Place("Welcome Plaza", grid.region, 128f, 128f, 25f, 980f, "Where newcomers land"),
        Place("Harbor Market", harbor, 96f, 128f, 21f, 1250f, "Stalls along the quay"),
        Place("Lighthouse Point", harbor, 200f, 40f, 22f, 340f, "A lighthouse at the harbor mouth"),
        Place("Tide Pools", seaside, 60f, 200f, 19f, 120f, "Rock pools at low tide"),
    )
    val residents = listOf(
        Resident("Bo", "Guide", harbor, floatArrayOf(200f, 40f, 22f)),
        Resident("Cy", "Builder", seaside, floatArrayOf(60f, 200f, 19f)),
    )
    val groups = listOf(Group("Harbor Sailing Club", 24), Group("Builders Guild", 112))
    val events = (System.currentTimeMillis() / 3_600_000 * 3600).let { hour ->
        listOf(
            Event(101, "Sunset Sail", places[2], "Sports", hour + 2 * 3600 + 1800, "Sail out at sunset"),
            Event(102, "Build Class", places[3], "Education", hour + 26 * 3600, "Prims for beginners"),
        )
    }
    /** Where each session's agent is; the login region until it teleports. */
    private val where = ConcurrentHashMap<UUID, GridStandIn.Region>()
    private val lures = ConcurrentHashMap<UUID, Lure>()

    private val sim get() = grid.simulator

    init {
        sim.handlers[TELEPORT_LOCATION_REQUEST] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                val handle = b.long
                val pos = floatArrayOf(b.float, b.float, b.float)
                val region = regions.firstOrNull { it.handle == handle }
                if (region == null) {
                    failed(session, "Could not find the destination region")
                } else {
                    teleport(session, region, pos)
                }
            }
        }
        sim.handlers[TELEPORT_LANDMARK_REQUEST] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                if (sim.uuid(b) == UUID(0, 0)) teleport(session, grid.region, floatArrayOf(128f, 128f, 25f))
                else failed(session, "The landmark could not be found")
            }
        }
        sim.handlers[TELEPORT_LURE_REQUEST] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                val lure = lures.remove(sim.uuid(b))
                if (lure == null) {
                    failed(session, "The teleport offer has expired")
                } else {
                    teleport(session, lure.region, lure.at)
                }
            }
        }
        sim.handlers[START_LURE] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                b.get()
                val message = sim.text(b, b.get().toInt() and 0xFF)
                val from = Lure(
                    session.account.agentId,
                    "${session.account.first} ${session.account.last}",
                    regionOf(session),
                    session.position.copyOf(),
                )
                repeat(b.get().toInt() and 0xFF) {
                    val target = sim.uuid(b)
                    grid.sessions.values.filter { it.account.agentId == target }.forEach { lure(it, from, message) }
                }
            }
        }
        sim.handlers[MAP_BLOCK_REQUEST] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                b.position(b.position() + 9)
                val minX = b.short.toInt() and 0xFFFF
                val maxX = b.short.toInt() and 0xFFFF
                val minY = b.short.toInt() and 0xFFFF
                val maxY = b.short.toInt() and 0xFFFF
                mapBlocks(session, regions.filter { it.gridX in minX..maxX && it.gridY in minY..maxY })
            }
        }
        sim.handlers[MAP_NAME_REQUEST] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                b.position(b.position() + 9)
                val name = sim.text(b, b.get().toInt() and 0xFF)
                mapBlocks(session, regions.filter { it.name.startsWith(name, ignoreCase = true) })
            }
        }
        directory()
    }

    private fun directory() {
        sim.handlers[DIR_FIND_QUERY] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                val queryId = sim.uuid(b)
                val text = sim.text(b, b.get().toInt() and 0xFF)
                val flags = b.int
                val out = ByteArrayOutputStream().apply {
                    write(sim.uuidBytes(session.account.agentId))
                    write(sim.uuidBytes(queryId))
                }
                when {
                    flags and 1 != 0 -> {
                        val people = grid.accounts.map { a ->
                            Triple(a.agentId, a.first to a.last, grid.sessions.values.any { it.account == a })
                        } + residents.map { Triple(it.id, it.first to it.last, true) }
                        val found = people.filter { matches(text, "${it.second.first} ${it.second.second}") }
                        out.write(found.size)
                        found.forEach { (id, name, online) ->
                            out.write(sim.uuidBytes(id))
                            out.write(sim.var1(name.first))
                            out.write(sim.var1(name.second))
                            out.write(sim.var1(""))
                            out.write(if (online) 1 else 0)
                            out.write(sim.le(4).putInt(0).array())
                        }
                        sim.send(session, DIR_PEOPLE_REPLY, out.toByteArray())
                    }
                    flags and 16 != 0 -> {
                        val found = groups.filter { matches(text, it.name) }
                        out.write(found.size)
                        found.forEach {
                            out.write(sim.uuidBytes(it.id))
                            out.write(sim.var1(it.name))
                            out.write(sim.le(8).putInt(it.members).putFloat(0f).array())
                        }
                        sim.send(session, DIR_GROUPS_REPLY, out.toByteArray())
                    }
                    flags and 8 != 0 -> {
                        val found = events.filter { matches(text, it.name, it.category, it.place.region.name) }
                        out.write(found.size)
                        found.forEach {
                            out.write(sim.uuidBytes(residents[0].id))
                            out.write(sim.var1(it.name))
                            out.write(sim.le(4).putInt(it.id).array())
                            out.write(sim.var1(java.util.Date(it.startsAt * 1000).toString()))
                            out.write(sim.le(8).putInt(it.startsAt.toInt()).putInt(0).array())
                        }
                        out.write(0)
                        sim.send(session, DIR_EVENTS_REPLY, out.toByteArray())
                    }
                }
            }
        }
        sim.handlers[DIR_PLACES_QUERY] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                val queryId = sim.uuid(b)
                val text = sim.text(b, b.get().toInt() and 0xFF)
                val found = places.filter { matches(text, it.name, it.description, it.region.name) }
                val out = ByteArrayOutputStream()
                out.write(sim.uuidBytes(session.account.agentId))
                out.write(1)
                out.write(sim.uuidBytes(queryId))
                out.write(found.size)
                found.forEach {
                    out.write(sim.uuidBytes(it.id))
                    out.write(sim.var1(it.name))
                    out.write(0)
                    out.write(0)
                    out.write(sim.le(4).putFloat(it.dwell).array())
                }
                out.write(0)
                sim.send(session, DIR_PLACES_REPLY, out.toByteArray())
            }
        }
        sim.handlers[PARCEL_INFO_REQUEST] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                val id = sim.uuid(b)
                places.firstOrNull { it.id == id }?.let { p ->
                    val r = p.region
                    val flags = when (access[r]) {
                        21 -> 1
                        42 -> 2
                        else -> 0
                    }
                    // Area and sale area are fixed at 4096 for every parcel and the owner is
                    // always the first resident, where the real reply carries each parcel's own
                    // values.
                    sim.send(session, PARCEL_INFO_REPLY, sim.uuidBytes(session.account.agentId) + sim.uuidBytes(p.id) +
                        sim.uuidBytes(residents[0].id) + sim.var1(p.name) + sim.var1(p.description) +
                        sim.le(9).putInt(4096).putInt(4096).put(flags.toByte()).array() +
                        sim.le(12).putFloat(r.gridX * 256 + p.x).putFloat(r.gridY * 256 + p.y).putFloat(p.z).array() +
                        sim.var1(r.name) + sim.uuidBytes(UUID(0, 0)) +
                        sim.le(12).putFloat(p.dwell).putInt(0).putInt(0).array())
                }
            }
        }
        sim.handlers[EVENT_INFO_REQUEST] = { s, b, _ ->
            sim.agentData(s, b)?.let { session ->
                val id = b.int
                events.firstOrNull { it.id == id }?.let { e ->
                    val r = e.place.region
                    val at = sim.le(28).putDouble(r.gridX * 256.0 + e.place.x).putDouble(r.gridY * 256.0 + e.place.y)
                        .putDouble(e.place.z.toDouble()).putInt(0).array()
                    sim.send(session, EVENT_INFO_REPLY, sim.uuidBytes(session.account.agentId) +
                        sim.le(4).putInt(e.id).array() +
                        sim.var1(residents[0].name) + sim.var1(e.name) + sim.var1(e.category) +
                        sim.var2(e.description) +
                        sim.var1(java.util.Date(e.startsAt * 1000).toString()) +
                        sim.le(16).putInt(e.startsAt.toInt()).putInt(60).putInt(0).putInt(0).array() +
                        sim.var1(r.name) + at)
                }
            }
        }
    }

    private fun matches(text: String, vararg fields: String) =
        text.isBlank() || fields.any { it.contains(text.trim(), ignoreCase = true) }

    /** One of the residents offers the session's agent a teleport to where the resident is. */
    fun offerLure(to: GridStandIn.Session, from: Resident, message: String) =
        lure(to, Lure(from.id, from.name, from.region, from.at), message)

    fun regionOf(session: GridStandIn.Session): GridStandIn.Region = where[session.sessionId] ?: grid.region

    private fun lure(to: GridStandIn.Session, from: Lure, message: String) {
        val lureId = UUID.randomUUID()
        lures[lureId] = from
        val out = ByteArrayOutputStream()
        out.write(sim.uuidBytes(from.from))
        out.write(sim.uuidBytes(UUID(0, 0)))
        out.write(0)
        out.write(sim.uuidBytes(to.account.agentId))
        out.write(sim.le(4).putInt(0).array())
        out.write(sim.uuidBytes(from.region.id))
        out.write(sim.le(12).putFloat(from.at[0]).putFloat(from.at[1]).putFloat(from.at[2]).array())
        out.write(0)
        out.write(IM_LURE_USER)
        out.write(sim.uuidBytes(lureId))
        out.write(sim.le(4).putInt((System.currentTimeMillis() / 1000).toInt()).array())
        out.write(sim.var1(from.fromName))
        out.write(sim.var2(message))
        out.write(sim.var2(from.region.name))
        sim.send(to, IMPROVED_INSTANT_MESSAGE, out.toByteArray())
    }

    private fun teleport(session: GridStandIn.Session, region: GridStandIn.Region, pos: FloatArray) {
        val agent = sim.uuidBytes(session.account.agentId)
        sim.send(session, TELEPORT_START, sim.le(4).putInt(FLAGS).array())
        val progress = agent + sim.le(4).putInt(FLAGS).array() + sim.var1("Requesting region ${region.name}")
        sim.send(session, TELEPORT_PROGRESS, progress)
        val from = regionOf(session)
        where[session.sessionId] = region
        pos.copyInto(session.position)
        if (region == from) {
            val b = sim.le(4 + 12 + 12 + 4).putInt(0)
            pos.forEach { b.putFloat(it) }
            b.putFloat(1f).putFloat(0f).putFloat(0f).putInt(FLAGS)
            sim.send(session, TELEPORT_LOCAL, agent + b.array())
        } else {
            val seed = grid.capabilities.capUrl(session, "seed")
            val b = ByteBuffer.allocate(4 + 4 + 2).put(sim.le(4).putInt(0).array()).put(byteArrayOf(127, 0, 0, 1))
                .putShort(sim.port.toShort())                                        // SimPort: network order
            sim.send(session, TELEPORT_FINISH, agent + b.array() + sim.le(8).putLong(region.handle).array() +
                sim.var2(seed) + byteArrayOf((access[region] ?: 13).toByte()) + sim.le(4).putInt(FLAGS).array())
        }
    }

    private fun failed(session: GridStandIn.Session, reason: String) =
        sim.send(session, TELEPORT_FAILED, sim.uuidBytes(session.account.agentId) + sim.var1(reason) + byteArrayOf(0))

    private fun mapBlocks(session: GridStandIn.Session, found: List<GridStandIn.Region>) {
        val out = ByteArrayOutputStream()
        out.write(sim.uuidBytes(session.account.agentId))
        out.write(sim.le(4).putInt(0).array())
        out.write(found.size)
        for (r in found) {
            out.write(sim.le(4).putShort(r.gridX.toShort()).putShort(r.gridY.toShort()).array())
            out.write(sim.var1(r.name))
            out.write(access[r] ?: 13)
            // The agent count comes only from sessions that have teleported, so agents still in
            // the login region without a teleport are not counted, unlike the real map, which
            // counts the agents present in each region.
            out.write(sim.le(6).putInt(0).put(20).put(where.values.count { it == r }.toByte()).array())
            out.write(sim.uuidBytes(UUID.nameUUIDFromBytes("map:${r.name}".toByteArray())))
        }
        out.write(found.size)
        found.forEach { out.write(sim.le(4).putShort(it.sizeX.toShort()).putShort(it.sizeY.toShort()).array()) }
        sim.send(session, MAP_BLOCK_REPLY, out.toByteArray())
    }

    companion object {
        private fun low(n: Int) = 0xFFFF0000.toInt() or n
        private const val FLAGS = 1 shl 4                                            // TELEPORT_FLAGS_VIA_LOCATION
        private const val IM_LURE_USER = 22
        val TELEPORT_LOCATION_REQUEST = low(63)
        val TELEPORT_LOCAL = low(64)
        val TELEPORT_LANDMARK_REQUEST = low(65)
        val TELEPORT_PROGRESS = low(66)
        val TELEPORT_FINISH = low(69)
        val START_LURE = low(70)
        val TELEPORT_LURE_REQUEST = low(71)
        val TELEPORT_START = low(73)
        val TELEPORT_FAILED = low(74)
        val IMPROVED_INSTANT_MESSAGE = low(254)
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
        val MAP_BLOCK_REQUEST = low(407)
        val MAP_NAME_REQUEST = low(408)
        val MAP_BLOCK_REPLY = low(409)
    }
}
