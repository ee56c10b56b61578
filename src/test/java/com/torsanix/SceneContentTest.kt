package com.torsanix

import calvozo.llsd.LLSD
import calvozo.llsd.LLSDBinarySerializer
import com.torsanix.assets.MeshLOD
import com.torsanix.linden.llimage.ImageRaw
import com.torsanix.linden.llimage.ImageRawTGA
import com.torsanix.protocol.types.LLVector3
import com.torsanix.render.prims.PrimRenderer
import com.torsanix.render.scene.commands.SceneRenderCommand
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.zip.DeflaterOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.grid.GridStandIn

/** Scene content in a signed-in session: what the region shows reaches the renderer and the audio output. */
@RunWith(RobolectricTestRunner::class)
class SceneContentTest {
    private val texture = UUID.randomUUID()
    private val mesh = UUID.randomUUID()
    private val bake = UUID.randomUUID()
    private val material = UUID.randomUUID()
    private val region = GridStandIn.Region()
    /**
     * Name-based UUIDs from the region's name and the numbers 5 to 8, so the same name always
     * yields the same four IDs; the rule serves a texture under each.
     */
    private val detailIds = (5..8).map { UUID.nameUUIDFromBytes("${region.name}:$it".toByteArray()) }

    @get:Rule val signedIn = SignedIn {
        scene.textures[texture] = tga(8, 8, byteArrayOf(-1, 0, 0, -1))
        scene.textures[bake] = tga(4, 4, byteArrayOf(0, -1, 0, -1))
        detailIds.forEach { scene.textures[it] = tga(4, 4, byteArrayOf(0, 0, -1, -1)) }
        scene.meshes[mesh] = meshAsset()
        scene.materials[material] = mapOf("NormMap" to UUID.randomUUID().toString(), "SpecExp" to 51)
    }
    private val app get() = signedIn.app
    private val engine get() = app.renderManager.engine
    private val session get() = signedIn.grid.sessions.values.single()
    private val scene get() = signedIn.grid.scene

    @Test
    fun avatarsComeAnimateAndLeaveTheScene() {
        signedIn.signIn()
        val me = signedIn.account.agentId
        val bob = UUID.randomUUID()
        scene.showObject(session, 10, me, 47, floatArrayOf(128f, 120f, 25f))
        scene.showObject(session, 11, bob, 47, floatArrayOf(100f, 100f, 22f))
        eventually { app.sceneAvatarEntityIds.containsAll(listOf(me, bob)) }
        assertEquals(me, app.avatarManager.myAvatar!!.agentId)
        assertEquals(LLVector3(128f, 120f, 25f), app.avatarManager.myAvatar!!.position)
        val dance = UUID.randomUUID()
        scene.animate(session, bob, listOf(dance))
        // playing holds pairs whose first element is the animation ID; the dance must be the only
        // one.
        eventually { app.avatarManager.getAvatar(bob)?.animator?.playing?.map { it.first } == listOf(dance) }
        scene.kill(session, 11)
        eventually { SceneRenderCommand.RemoveEntity(11, bob) in engine.commands }
        assertEquals(setOf(me), app.sceneAvatarEntityIds)
        // a kill of an object that is no avatar removes none
        scene.kill(session, 99)
        // Re-showing avatar 10 at a new place gives an event to wait on after the kill of 99.
        scene.showObject(session, 10, me, 47, floatArrayOf(1f, 2f, 3f))
        eventually { app.avatarManager.myAvatar?.position == LLVector3(1f, 2f, 3f) }
        assertEquals(listOf(SceneRenderCommand.RemoveEntity(11, bob)), engine.commands.toList())
    }

    @Test
    fun texturesReachTheEngineEtc2CompressedAndTerrainGetsItsDetailTextures() {
        signedIn.signIn()
        // the region's handshake names four detail textures: each in its slot
        eventually { engine.terrainDetail.size == 4 }
        // The source answers through a callback; the blocking queue takes the texture from
        // whatever thread calls back, and poll gives null after 10 seconds, which !! fails on.
        val uploaded = java.util.concurrent.LinkedBlockingQueue<com.google.android.filament.Texture>()
        engine.textureSource!!(texture) { uploaded += it }
        val t = uploaded.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("ETC2_EAC_RGBA", t.format)
        assertEquals(8, t.width)
        // 8×8 pixels make 2×2 blocks of 4×4, each 16 bytes with alpha: 64 bytes.
        assertEquals(4 * 16, t.data.size)
        assertEquals(-1, t.data[0].toInt())                  // EAC base: opaque
        // Byte 8 opens the ETC1 half of the first block; in individual mode its nibbles are the
        // red of the left and right halves, 0xF each, and byte 9 is green, 0 in both.
        assertEquals(0xFF, t.data[8].toInt() and 0xFF)       // ETC1 colour: red in both halves
        assertEquals(0, t.data[9].toInt())
        // the GLES path gets the decoded pixels; a texture the region hasn't gives null
        val bitmaps = java.util.concurrent.LinkedBlockingQueue<Any>()
        engine.bitmapSource!!(texture) { bitmaps += it ?: "none" }
        engine.bitmapSource!!(UUID.randomUUID()) { bitmaps += it ?: "none" }
        // The two callbacks may arrive in either order, so the bitmap and the null marker are
        // picked out by type and membership.
        val got = List(2) { bitmaps.poll(10, java.util.concurrent.TimeUnit.SECONDS) }
        // 0xFFFF0000 is opaque red as an ARGB int, the colour every pixel of the texture was
        // filled with.
        assertEquals(0xFFFF0000.toInt(), got.filterIsInstance<android.graphics.Bitmap>().single().getPixel(3, 5))
        assertTrue("none" in got)
    }

    @Test
    fun aMeshPrimIsAttachedWithItsFaceTexturesAndBakesOnMesh() {
        signedIn.signIn()
        val me = signedIn.account.agentId
        scene.showObject(session, 10, me, 47, floatArrayOf(128f, 128f, 25f))
        // The appearance's texture entry puts the bake ID in face slot 8, which the baker then
        // reports as its baked texture there.
        scene.appearance(session, me, textureEntry(UUID.randomUUID(), 8 to bake))
        eventually { app.avatarManager.myAvatar?.baker?.bakedTextures?.get(8) == bake }
        // face 0 wears the region's texture, face 1 the "use baked head" placeholder
        val headPlaceholder = UUID.fromString("5a9f4a74-30f2-821c-b88d-70499d3e7183")
        val faces = textureEntry(texture, 1 to headPlaceholder)
        // Object 20 carries the mesh asset and a texture entry whose default is the region's
        // texture and whose face 1 exception is the placeholder.
        scene.showObject(session, 20, UUID.randomUUID(), 9, floatArrayOf(10f, 10f, 30f), faces, mesh)
        eventually { engine.meshPrims[20]?.faceTextures?.size == 2 }
        val prim = engine.meshPrims[20]!!
        assertEquals(MeshLOD.HIGHEST, prim.data.lod)
        // Three and six indices are the two faces of the asset's high level, so the highest level
        // was served from it.
        assertEquals(listOf(3, 6), prim.data.faces.map { it.indexCount })
        // Positions map into the face's domain of -1 to 1: 0 gives -1 and 65535 gives 1, so
        // vertices (0,0,0), (65535,0,0) and (0,65535,65535) become these nine floats.
        assertArrayEquals(floatArrayOf(-1f, -1f, -1f, 1f, -1f, -1f, -1f, 1f, 1f), prim.data.faces[0].positions, 1e-4f)
        assertEquals(engine.textures[texture], prim.faceTextures[0])
        // Face 1's placeholder resolves to the avatar's bake from slot 8, not to a texture of its
        // own.
        assertEquals(engine.textures[bake], prim.faceTextures[1])
    }

    @Test
    fun meshLoadsAreClassifiedByLevelOfDetail() {
        signedIn.signIn()
        fun load(id: UUID, lod: MeshLOD): PrimRenderer.MeshLoadResult {
            val results = java.util.concurrent.LinkedBlockingQueue<PrimRenderer.MeshLoadResult>()
            engine.meshSource!!(id, lod, 5) { results += it }
            return results.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!
        }
        // the asset has high and low levels: a level it lacks is served by one it has
        val low = load(mesh, MeshLOD.MEDIUM) as PrimRenderer.MeshLoadResult.Success
        assertEquals(listOf(3), low.data.faces.map { it.indexCount })
        val high = load(mesh, MeshLOD.HIGH) as PrimRenderer.MeshLoadResult.Success
        assertEquals(listOf(3, 6), high.data.faces.map { it.indexCount })
        assertTrue(load(UUID.randomUUID(), MeshLOD.HIGHEST) is PrimRenderer.MeshLoadResult.MissingAsset)
        val broken = UUID.randomUUID()
        // Cut to its first 60 bytes the asset no longer parses, which is reported apart from a
        // missing one.
        scene.meshes[broken] = meshAsset().copyOf(60)
        assertTrue(load(broken, MeshLOD.HIGHEST) is PrimRenderer.MeshLoadResult.ParseFailure)
    }

    @Test
    fun triggeredSoundsPlayAndMaterialsAndLandArrive() {
        val sound = UUID.randomUUID()
        scene.sounds[sound] = "OggS sound".toByteArray()
        signedIn.signIn()
        // not on the region
        scene.triggerSound(session, UUID.randomUUID(), UUID.randomUUID(), floatArrayOf(1f, 2f, 3f), 0.5f)
        scene.triggerSound(session, sound, UUID.randomUUID(), floatArrayOf(10f, 20f, 30f), 0.8f)
        eventually { app.soundManager.output.played.isNotEmpty() }
        val played = app.soundManager.output.played.single()
        assertEquals("OggS sound", String(played.sound))
        assertEquals(LLVector3(10f, 20f, 30f), played.position)
        assertEquals(0.8f, played.gain, 0f)
        assertEquals(false, played.loop)
        // an object whose faces use a material: it is fetched for the renderer
        val te = textureEntry(texture) + fieldsUpToMaterial(material)
        scene.showObject(session, 30, UUID.randomUUID(), 9, floatArrayOf(5f, 5f, 5f), te)
        eventually { app.renderMaterialsManager.getMaterial(material) != null }
        assertEquals(51, app.renderMaterialsManager.getMaterial(material)!!["SpecExp"])
        // land patches at their place, in the region's size from its features
        eventually { app.simulatorFeatures.projection.value != null }
        // Keys are patch coordinates; the checked points fit 16 by 16 patches, patch (1,2)
        // spanning x 16–31 and y 32–47, patch (15,15) spanning 240–255.
        scene.sendLand(session, mapOf((1 to 2) to 30f, (15 to 15) to 12.5f))
        eventually { app.terrainManager.heightAt(20, 40) != 0f && app.terrainManager.heightAt(255, 255) != 0f }
        assertEquals(30f, app.terrainManager.heightAt(31, 47), 1e-3f)
        assertEquals(12.5f, app.terrainManager.heightAt(255, 255), 1e-3f)
        assertEquals(0f, app.terrainManager.heightAt(0, 0), 0f)
    }

    /**
     * Fills w×h RGBA pixels by repeating the 4-byte pixel, then encodes the raw image as TGA.
     */
    private fun tga(w: Int, h: Int, pixel: ByteArray) =
        ImageRawTGA.encode(ImageRaw(w, h, 4, ByteArray(w * h * 4) { pixel[it % 4] }))

    private fun uuid(id: UUID) =
        ByteBuffer.allocate(16).putLong(id.mostSignificantBits).putLong(id.leastSignificantBits).array()

    /**
     * A TextureEntry texture field: the default, then one exception a face (mask in 7-bit groups),
     * then the end.
     */
    private fun textureEntry(default: UUID, vararg faces: Pair<Int, UUID>): ByteArray {
        val out = ByteArrayOutputStream().apply { write(uuid(default)) }
        for ((face, id) in faces) {
            val mask = 1L shl face
            // Splits the face's one-bit mask into 7-bit groups, most significant first: face 8's
            // mask 256 gives [2, 0], face 1's mask 2 gives [2].
            val groups = generateSequence(mask) { it ushr 7 }.takeWhile { it != 0L }
                .map { (it and 0x7F).toInt() }.toList().reversed()
            // Every group but the last carries 0x80 as a continuation bit, so face 8 is written as
            // 0x82 0x00.
            groups.forEachIndexed { i, g -> out.write(if (i < groups.size - 1) g or 0x80 else g) }
            out.write(uuid(id))
        }
        out.write(0)
        return out.toByteArray()
    }

    /** The colour, repeats, offsets, rotation, bump, media and glow defaults, then the material. */
    private fun fieldsUpToMaterial(id: UUID): ByteArray =
        intArrayOf(4, 4, 4, 2, 2, 2, 1, 1, 1).fold(ByteArray(0)) { acc, size -> acc + ByteArray(size) + 0 } +
            uuid(id) + 0

    /** A mesh asset: a binary LLSD header, then two zlib-packed levels (high: two faces, low: one). */
    private fun meshAsset(): ByteArray {
        fun u16(vararg v: Int) = ByteBuffer.allocate(v.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            .apply { v.forEach { putShort(it.toShort()) } }.array()
        fun face(indices: ByteArray) = mapOf(
            "PositionDomain" to mapOf("Min" to listOf(-1.0, -1.0, -1.0), "Max" to listOf(1.0, 1.0, 1.0)),
            "Position" to u16(0, 0, 0, 65535, 0, 0, 0, 65535, 65535),
            "TexCoord0Domain" to mapOf("Min" to listOf(0.0, 0.0), "Max" to listOf(1.0, 1.0)),
            "TexCoord0" to u16(0, 0, 65535, 0, 0, 65535),
            "TriangleList" to indices,
        )
        // Serializes binary LLSD through a zlib deflater; use() closes and finishes it before the
        // buffer is read, so the stream is complete.
        fun zipped(content: Any) = ByteArrayOutputStream().also { o ->
            DeflaterOutputStream(o).use { LLSDBinarySerializer().serialize(LLSD(content), it) }
        }.toByteArray()
        val high = zipped(listOf(face(u16(0, 1, 2)), face(u16(0, 1, 2, 2, 1, 0))))
        val low = zipped(listOf(face(u16(0, 1, 2))))
        // Offsets count from the end of the header: high starts at 0 and low right after it,
        // matching the order of the returned bytes.
        val header = mapOf(
            "high_lod" to mapOf("offset" to 0, "size" to high.size),
            "low_lod" to mapOf("offset" to high.size, "size" to low.size),
        )
        return ByteArrayOutputStream().also { LLSDBinarySerializer().serialize(LLSD(header), it) }.toByteArray() +
            high + low
    }
}
