/*
 * The app's side of the renderer: a render thread (dispatcher) that every GPU step is posted to,
 * texture uploads (ETC2-compressed when the size allows, else plain RGBA), terrain detail textures,
 * mesh prims with their face textures, and the scene commands the app publishes. The engine itself
 * is a device (RenderEngine).
 */
package com.torsanix.render

import android.graphics.Bitmap
import com.google.android.filament.Texture
import com.torsanix.assets.Etc2Compressor
import com.torsanix.assets.Etc2CompressorFactory
import com.torsanix.assets.MeshData
import com.torsanix.linden.llimage.bitmapToImageRaw
import com.torsanix.render.engine.RenderEngine
import com.torsanix.render.prims.MeshPrimRenderer
import com.torsanix.render.prims.TextureEntry
import com.torsanix.render.scene.commands.SceneRenderCommand
import java.util.UUID
import java.util.concurrent.Executors

class RenderManager(val engine: RenderEngine = RenderEngine()) {

    /** The render thread: what is posted runs there, in order. */
    class Dispatcher {
        private val thread = Executors.newSingleThreadExecutor { r -> Thread(r, "render").apply { isDaemon = true } }
        fun post(block: () -> Unit) { thread.execute(block) }
    }

    val dispatcher = Dispatcher()

    /**
     * Uploads [bitmap] as texture [id]: ETC2 blocks when its sides are multiples of 4, else RGBA8.
     * Returns the texture and the compressed form (null when sent uncompressed).
     */
    fun uploadBitmapAsLinkpointTexture(id: UUID?, bitmap: Bitmap): Pair<Texture, Etc2Compressor.Result?>? {
        val rgba = bitmapToImageRaw(bitmap).convertToType(4)
        val compressed = Etc2CompressorFactory.get().compress(rgba.data, rgba.width, rgba.height, bitmap.hasAlpha())
        val texture = if (compressed != null) {
            engine.createTexture(id, compressed.width, compressed.height, compressed.format.name, compressed.data)
        } else {
            engine.createTexture(id, rgba.width, rgba.height, "RGBA8", rgba.data)
        }
        return texture to compressed
    }

    fun uploadTerrainDetailTexture(slot: Int, bitmap: Bitmap) {
        uploadBitmapAsLinkpointTexture(null, bitmap)?.let { engine.setTerrainDetail(slot, it.first) }
    }

    /**
     * Attaches mesh [data] to prim [localId]; each face's texture is the TextureEntry's, resolved
     * (bakes on mesh) and fetched through [binder].
     */
    fun attachMeshAsset(
        localId: Int,
        data: MeshData,
        textureEntry: ByteArray,
        binder: MeshPrimRenderer.TextureBinder,
        resolveTex: (UUID?) -> UUID?,
    ) {
        engine.attachMesh(localId, data)
        val entry = TextureEntry(textureEntry)
        data.faces.indices.forEach { face ->
            val id = resolveTex(entry.textureOf(face)) ?: return@forEach
            binder.bind(face, id) { texture -> engine.setFaceTexture(localId, face, texture) }
        }
    }

    fun publish(command: SceneRenderCommand) = dispatcher.post { engine.submit(command) }
}
