/*
 * The objects part of the simulator stand-in: a few prims in the region, owned by nobody in
 * particular, that the app's object operations edit. ObjectLink makes the first id the root of the
 * others, ObjectDelink frees the ids it names, ObjectName and ObjectDescription set those fields,
 * and ObjectSelect is answered with ObjectProperties for the ids selected.
 */
package stubs.grid

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ObjectsStandIn(private val grid: GridStandIn) {
    class Prim(val localId: Int, var name: String) {
        val id: UUID = UUID.nameUUIDFromBytes("prim:$localId".toByteArray())
        @Volatile var description = ""
        @Volatile var parent = 0
    }

    val prims = ConcurrentHashMap(
        listOf(Prim(101, "Table"), Prim(102, "Chair"), Prim(103, "Lamp")).associateBy { it.localId },
    )

    init {
        val sim = grid.simulator
        sim.handlers[OBJECT_LINK] = { _, body, _ ->
            val ids = localIds(body)
            ids.drop(1).forEach { prims[it]?.parent = ids.first() }
        }
        sim.handlers[OBJECT_DELINK] = { _, body, _ -> localIds(body).forEach { prims[it]?.parent = 0 } }
        sim.handlers[OBJECT_NAME] = { _, body, _ -> eachText(body) { prim, text -> prim.name = text } }
        sim.handlers[OBJECT_DESCRIPTION] = { _, body, _ -> eachText(body) { prim, text -> prim.description = text } }
        sim.handlers[OBJECT_SELECT] = { session, body, from ->
            val selected = localIds(body).mapNotNull { prims[it] }
            val out = ByteArrayOutputStream().apply { write(selected.size) }
            selected.forEach { p -> out.write(properties(p, session?.account?.agentId ?: UUID(0, 0))) }
            sim.send(from, OBJECT_PROPERTIES, out.toByteArray(), true)
        }
    }

    /** Skips the agent data and reads the one-byte count and the 4-byte local ids. */
    private fun localIds(body: ByteBuffer): List<Int> {
        body.position(body.position() + 32)
        return List(body.get().toInt() and 0xFF) { body.int }
    }

    private fun eachText(body: ByteBuffer, set: (Prim, String) -> Unit) {
        body.position(body.position() + 32)
        repeat(body.get().toInt() and 0xFF) {
            val prim = prims[body.int]
            val text = ByteArray(body.get().toInt() and 0xFF).also { body.get(it) }
                .toString(Charsets.UTF_8)
                .trimEnd('\u0000')
            prim?.let { set(it, text) }
        }
    }

    /** One ObjectData block of ObjectProperties as the message template lays it out. */
    private fun properties(p: Prim, owner: UUID): ByteArray {
        val sim = grid.simulator
        val out = ByteArrayOutputStream()
        // ObjectID, CreatorID, OwnerID, GroupID
        listOf(p.id, owner, owner, UUID(0, 0)).forEach { out.write(sim.uuidBytes(it)) }
        // dates, masks, sale, perms, category, serial
        out.write(
            sim.le(8 + 24 + 1 + 4 + 3 + 4 + 2).putLong(0).apply { repeat(5) { putInt(0x7FFFFFFF) } }.putInt(0).array(),
        )
        // ItemID, FolderID, FromTaskID, LastOwnerID
        repeat(4) { out.write(sim.uuidBytes(UUID(0, 0))) }
        // Name, Description, TouchName, SitName, TextureID
        listOf(p.name, p.description, "", "", "").forEach { out.write(sim.var1(it)) }
        return out.toByteArray()
    }

    companion object {
        const val OBJECT_LINK = 0xFFFF0073.toInt()
        const val OBJECT_DELINK = 0xFFFF0074.toInt()
        const val OBJECT_NAME = 0xFFFF006B.toInt()
        const val OBJECT_DESCRIPTION = 0xFFFF006C.toInt()
        const val OBJECT_SELECT = 0xFFFF006E.toInt()
        const val MULTIPLE_OBJECT_UPDATE = 0xFF02
        const val OBJECT_PROPERTIES = 0xFF09
    }
}
