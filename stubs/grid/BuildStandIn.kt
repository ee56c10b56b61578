/*
 * The build part of the simulator stand-in: where each prim of the objects part stands, how it is
 * turned, its size and its faces' TextureEntry. MultipleObjectUpdate moves, turns or sizes a prim
 * (a flag byte says which 12-byte blocks follow: position 0x01, rotation 0x02, scale 0x04) and
 * ObjectImage sets its TextureEntry; each of those, and each ObjectSelect, is answered with the
 * prim's ObjectUpdate as it now stands.
 */
package stubs.grid

import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class BuildStandIn(private val grid: GridStandIn) {
    class Placement {
        @Volatile var position = floatArrayOf(128f, 128f, 25f)
        @Volatile var rotation = floatArrayOf(0f, 0f, 0f)
        @Volatile var scale = floatArrayOf(1f, 1f, 1f)
        @Volatile var textureEntry = ByteArray(0)
    }

    val placements = ConcurrentHashMap<Int, Placement>()

    init {
        val sim = grid.simulator
        val select = sim.handlers[ObjectsStandIn.OBJECT_SELECT]
        sim.handlers[ObjectsStandIn.OBJECT_SELECT] = { session, body, from ->
            select?.invoke(session, body.duplicate().order(body.order()), from)
            eachObject(body) { localId -> confirm(session, localId) }
        }
        sim.handlers[ObjectsStandIn.MULTIPLE_OBJECT_UPDATE] = { session, body, _ ->
            eachObject(body) { localId ->
                val type = body.get().toInt()
                val p = placement(localId)
                if (type and 0x01 != 0) p.position = floats(body)
                if (type and 0x02 != 0) p.rotation = floats(body)
                if (type and 0x04 != 0) p.scale = floats(body)
                confirm(session, localId)
            }
        }
        sim.handlers[OBJECT_IMAGE] = { session, body, _ ->
            eachObject(body) { localId ->
                val mediaUrlLength = body.get().toInt() and 0xFF
                body.position(body.position() + mediaUrlLength)          // MediaURL, after its length byte
                placement(localId).textureEntry = ByteArray(body.short.toInt() and 0xFFFF).also { body.get(it) }
                confirm(session, localId)
            }
        }
    }

    private fun placement(localId: Int) = placements.getOrPut(localId) { Placement() }

    /** Skips the agent data and runs [each] for every ObjectData block's local id, in order. */
    private fun eachObject(body: ByteBuffer, each: (Int) -> Unit) {
        body.position(body.position() + 32)
        repeat(body.get().toInt() and 0xFF) { each(body.int) }
    }

    private fun floats(body: ByteBuffer) = floatArrayOf(body.float, body.float, body.float)

    private fun confirm(session: GridStandIn.Session?, localId: Int) {
        val prim = grid.objects.prims[localId] ?: return
        val p = placement(localId)
        grid.scene.showObject(
            session ?: return, localId, prim.id, 9, p.position, p.textureEntry,
            scale = p.scale, rotation = p.rotation,
        )
    }

    companion object {
        const val OBJECT_IMAGE = 0xFFFF0060.toInt()
    }
}
