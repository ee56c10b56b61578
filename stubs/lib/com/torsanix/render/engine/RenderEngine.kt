/*
 * Stand-in for the GPU render engine (Filament and the GL surface on a device): it draws nothing.
 * It keeps what the app hands it (textures, terrain detail textures, mesh prims with their face
 * textures, scene commands), and asks the app for content through the sources the app registers,
 * as the engine does when a texture or a mesh comes into view.
 */
package com.torsanix.render.engine

import android.graphics.Bitmap
import com.google.android.filament.Texture
import com.torsanix.assets.MeshData
import com.torsanix.assets.MeshLOD
import com.torsanix.render.prims.PrimRenderer
import com.torsanix.render.scene.commands.SceneRenderCommand
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class RenderEngine {
    class MeshPrim(
        val data: MeshData,
        val faceTextures: MutableMap<Int, Texture?> = java.util.Collections.synchronizedMap(HashMap()),
    )

    val textures = ConcurrentHashMap<UUID, Texture>()
    val terrainDetail = ConcurrentHashMap<Int, Texture>()
    val meshPrims = ConcurrentHashMap<Int, MeshPrim>()
    val commands = CopyOnWriteArrayList<SceneRenderCommand>()

    /** Where the engine gets a texture's pixels (the GLES path). */
    var bitmapSource: ((UUID, (Bitmap?) -> Unit) -> Unit)? = null
    /** Where the engine gets an uploaded texture (the Filament path). */
    var textureSource: ((UUID, (Texture) -> Unit) -> Unit)? = null
    /** Where the engine gets a mesh at a level of detail. */
    var meshSource: ((UUID, MeshLOD, Int, (PrimRenderer.MeshLoadResult) -> Unit) -> Unit)? = null

    fun createTexture(id: UUID?, width: Int, height: Int, format: String, data: ByteArray): Texture =
        Texture(width, height, format, data).also { if (id != null) textures[id] = it }

    fun setTerrainDetail(slot: Int, texture: Texture) { terrainDetail[slot] = texture }

    fun attachMesh(localId: Int, data: MeshData) { meshPrims[localId] = MeshPrim(data) }

    fun setFaceTexture(localId: Int, face: Int, texture: Texture?) {
        meshPrims[localId]?.faceTextures?.put(face, texture)
    }

    fun submit(command: SceneRenderCommand) {
        commands += command
        if (command is SceneRenderCommand.RemoveEntity) meshPrims.remove(command.localId)
    }
}
