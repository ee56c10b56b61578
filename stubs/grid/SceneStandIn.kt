/*
 * The region's scene content in the grid stand-in. It holds the assets a test puts in it
 * (textures, meshes and sounds by id, render materials) and serves them over the ViewerAsset
 * capability (?texture_id=, ?mesh_id=, ?sound_id=; 404 for an id it hasn't) and RenderMaterials
 * (the zipped id list in, the zipped {ID, Material} list of those it has out). And it tells an
 * agent what the simulator tells of the scene: an object or avatar in view (ObjectUpdate), one
 * that leaves (KillObject), a sound played (SoundTrigger), an avatar's appearance and animations,
 * and flat land patches (LayerData, each coded as an offset and its DC coefficient).
 */
package stubs.grid

import calvozo.llsd.LLSD
import calvozo.llsd.LLSDBinaryParser
import calvozo.llsd.LLSDBinarySerializer
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.DeflaterOutputStream
import java.util.zip.InflaterInputStream

class SceneStandIn(private val grid: GridStandIn) {
    val textures = ConcurrentHashMap<UUID, ByteArray>()
    val meshes = ConcurrentHashMap<UUID, ByteArray>()
    val sounds = ConcurrentHashMap<UUID, ByteArray>()
    val materials = ConcurrentHashMap<UUID, Map<String, Any?>>()
    private val sim get() = grid.simulator

    init {
        grid.capabilities.handlers["ViewerAsset"] = { _, req -> asset(req.query) }
        grid.capabilities.handlers["RenderMaterials"] = { _, req -> renderMaterials(req.body) }
    }

    private fun asset(query: String?): Pair<Int, Any?> {
        val (kind, id) = query?.split('=', limit = 2)?.takeIf { it.size == 2 } ?: return 400 to null
        val store = when (kind) {
            "texture_id" -> textures
            "mesh_id" -> meshes
            "sound_id" -> sounds
            else -> return 400 to null
        }
        val bytes = runCatching { UUID.fromString(id) }.getOrNull()?.let { store[it] }
        return if (bytes != null) 200 to bytes else 404 to null
    }

    private fun renderMaterials(body: Any?): Pair<Int, Any?> {
        val zipped = (body as? Map<*, *>)?.get("Zipped") as? ByteArray ?: return 400 to null
        val ids = LLSDBinaryParser().parse(InflaterInputStream(zipped.inputStream())).content as List<*>
        val found = ids.mapNotNull { raw ->
            val id = ByteBuffer.wrap(raw as ByteArray).let { UUID(it.long, it.long) }
            materials[id]?.let { mapOf("ID" to raw, "Material" to it) }
        }
        val out = ByteArrayOutputStream().also { o ->
            DeflaterOutputStream(o).use { LLSDBinarySerializer().serialize(LLSD(found), it) }
        }
        return 200 to mapOf("Zipped" to out.toByteArray())
    }

    /**
     * ObjectUpdate of one object: a prim (pcode 9; a mesh prim when [meshId] is given) or an avatar
     * (pcode 47, whose full id is its agent id), at [at], with its TextureEntry, [scale] and the
     * x, y, z of its [rotation].
     */
    fun showObject(to: GridStandIn.Session, localId: Int, fullId: UUID, pcode: Int, at: FloatArray,
                   textureEntry: ByteArray = ByteArray(0), meshId: UUID? = null,
                   scale: FloatArray = floatArrayOf(1f, 1f, 1f), rotation: FloatArray = FloatArray(3)) {
        val out = ByteArrayOutputStream()
        fun put(n: Int, fill: ByteBuffer.() -> Unit) = out.write(sim.le(n).apply(fill).array())
        put(11) { putLong(grid.region.handle).putShort(0).put(1) }            // RegionData, one block
        put(5) { putInt(localId).put(0) }                                     // ID, State
        out.write(sim.uuidBytes(fullId))
        // CRC, PCode, Material, ClickAction, Scale
        put(19) {
            putInt(0).put(pcode.toByte()).put(3).put(0)
            scale.forEach { putFloat(it) }
        }
        val avatar = pcode == 47
        // ObjectData: [collision plane] position ... angular velocity
        put(1) { put((if (avatar) 76 else 60).toByte()) }
        put(if (avatar) 76 else 60) {                                         // still, turned
            if (avatar) position(16)
            at.forEach { putFloat(it) }
            position(position() + 24)
            rotation.forEach { putFloat(it) }
        }
        put(8) { putInt(0).putInt(0) }                                        // ParentID, UpdateFlags
        // PathCurve line, ProfileCurve square, the rest 0
        put(23) { put(16).put(1) }
        put(2) { putShort(textureEntry.size.toShort()) }
        out.write(textureEntry)
        put(1) {}                                                             // TextureAnim
        put(2) { putShort(0) }                                                // NameValue
        put(2) { putShort(0) }                                                // Data
        put(1) {}                                                             // Text
        put(4) { putInt(-1) }                                                 // TextColor
        put(2) { put(0).put(0) }                                              // MediaURL, PSBlock
        // ExtraParams: none, or one sculpt record of type mesh
        if (meshId == null) {
            put(1) {}
        } else {
            put(8) { put(24).put(1).putShort(0x30).putInt(17) }
            out.write(sim.uuidBytes(meshId))
            out.write(5)
        }
        out.write(ByteArray(32))                                              // Sound, OwnerID
        // Gain, Flags, Radius, JointType, JointPivot, JointAxisOrAnchor
        put(34) { putFloat(0f).put(0).putFloat(0f) }
        sim.send(to, OBJECT_UPDATE, out.toByteArray())
    }

    fun kill(to: GridStandIn.Session, vararg localIds: Int) = sim.send(
        to,
        KILL_OBJECT,
        sim.le(1 + 4 * localIds.size).put(localIds.size.toByte()).apply { localIds.forEach { putInt(it) } }.array(),
    )

    fun triggerSound(to: GridStandIn.Session, soundId: UUID, objectId: UUID, position: FloatArray, gain: Float) {
        val b = sim.le(64 + 8 + 16).put(sim.uuidBytes(soundId)).put(sim.uuidBytes(UUID(0, 0)))
            .put(sim.uuidBytes(objectId)).put(sim.uuidBytes(UUID(0, 0)))
        b.putLong(grid.region.handle)
        position.forEach { b.putFloat(it) }
        b.putFloat(gain)
        sim.send(to, SOUND_TRIGGER, b.array(), false)
    }

    /** AvatarAppearance of [agentId] with [textureEntry] (no visual parameters). */
    fun appearance(to: GridStandIn.Session, agentId: UUID, textureEntry: ByteArray) {
        val b = sim.le(16 + 1 + 2 + textureEntry.size + 3).put(sim.uuidBytes(agentId)).put(0)
        b.putShort(textureEntry.size.toShort()).put(textureEntry)
        // VisualParam, AppearanceData, AppearanceHover
        b.put(0).put(0).put(0)
        sim.send(to, AVATAR_APPEARANCE, b.array())
    }

    fun animate(to: GridStandIn.Session, agentId: UUID, animations: List<UUID>) {
        val b = sim.le(16 + 1 + 20 * animations.size + 2).put(sim.uuidBytes(agentId)).put(animations.size.toByte())
        animations.forEachIndexed { i, a -> b.put(sim.uuidBytes(a)).putInt(i + 1) }
        sim.send(to, AVATAR_ANIMATION, b.put(0).put(0).array())
    }

    /** LayerData with flat land patches of 16 m: (patch x, patch y) to height. */
    fun sendLand(to: GridStandIn.Session, patches: Map<Pair<Int, Int>, Float>) {
        val bits = BitWriter()
        bits.put(264, 16)                                                     // stride
        bits.put(16, 8)                                                       // patch size
        bits.put('L'.code, 8)                                                 // layer type
        for ((at, height) in patches) {
            bits.put(0x08, 8)                                                 // quantization: 10-bit words
            bits.put(java.lang.Float.floatToIntBits(height - 40f), 32)        // DC offset
            bits.put(64, 16)                                                  // range
            bits.put(at.first shl 5 or at.second, 10)
            // DC coefficient +8: 8 m, then half the range, above the offset
            bits.put(0b11, 2)
            bits.put(0, 1)
            bits.put(8, 10)
            bits.put(0b10, 2)                                                 // the rest are zero
        }
        bits.put(97, 8)
        val data = bits.bytes()
        val layer = sim.le(3 + data.size).put('L'.code.toByte()).putShort(data.size.toShort()).put(data).array()
        sim.send(to, LAYER_DATA, layer)
    }

    /** Bit packing as LayerData reads it: a value's bytes low first, each byte's bits high first. */
    private class BitWriter {
        private val out = ByteArrayOutputStream()
        private var current = 0
        private var used = 0
        fun put(value: Int, count: Int) {
            var left = count
            var shift = 0
            while (left > 0) {
                val n = minOf(8, left)
                val chunk = (value ushr shift) and ((1 shl n) - 1)
                for (i in n - 1 downTo 0) bit(chunk shr i and 1)
                left -= n
                shift += 8
            }
        }
        private fun bit(b: Int) {
            current = current shl 1 or b
            if (++used == 8) {
                out.write(current)
                current = 0
                used = 0
            }
        }
        fun bytes(): ByteArray =
            out.toByteArray() + if (used > 0) byteArrayOf((current shl (8 - used)).toByte()) else ByteArray(0)
    }

    companion object {
        const val OBJECT_UPDATE = 12
        const val KILL_OBJECT = 16
        const val LAYER_DATA = 11
        const val AVATAR_ANIMATION = 20
        const val SOUND_TRIGGER = 29
        const val AVATAR_APPEARANCE = 0xFFFF009E.toInt()
    }
}
