/*
 * Fetches a mesh asset, then posts it to the render thread along with two callbacks: one that
 * fetches and uploads each face texture, and one that swaps baked-texture placeholders for our
 * avatar's bakes. Texture downloads run on applicationScope. Every GL-side step (upload, receiver
 * call and attach) is posted to renderManager.dispatcher, so those steps run asynchronously
 * relative to this function.
 */
package com.torsanix

import android.util.Log
import com.torsanix.avatar.BakesOnMesh
import com.torsanix.protocol.messages.ObjectUpdateData
import com.torsanix.render.prims.MeshPrimRenderer
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Fetch a mesh asset and attach the resulting mesh data to the object's
 * prim on the render thread. Logs and no-ops when the fetch fails.
 */
internal suspend fun LinkpointApp.loadMeshAndAttach(
    meshAssetId: UUID,
    update: ObjectUpdateData,
    textureEntrySnapshot: ByteArray,
) {
    val data = try {
        meshManager.getMesh(meshAssetId)
    } catch (e: Exception) {
        Log.w("LinkpointApp", "Mesh fetch failed for ${update.localId}: ${e.message}")
        // A failed fetch becomes null, so the mesh is skipped instead of the exception reaching
        // the caller.
        null
    }
    if (data != null) {
        // Each face texture is fetched on the application scope, then
        // uploaded on the render thread before the receiver is called.
        val textureBinder = MeshPrimRenderer.TextureBinder { _, textureUuid, onReady ->
            // textureManager is lateinit; reading it before it is set throws.
            if (runCatching { textureManager }.isFailure) {
                // No texture manager yet: report the face as missing.
                onReady(null)
                return@TextureBinder
            }
            applicationScope.launch {
                val bitmap = try {
                    textureManager.getTexture(textureUuid)
                } catch (e: Exception) {
                    // A fetch error is treated like a missing texture, so the receiver is still
                    // called, with null.
                    null
                }
                if (bitmap != null) {
                    // Hop back to GL thread for texture upload; then fire receiver.
                    renderManager.dispatcher.post {
                        // The receiver gets the first element of the upload result, or null when
                        // the upload returns null.
                        onReady(renderManager.uploadBitmapAsLinkpointTexture(textureUuid, bitmap)?.first)
                    }
                } else {
                    // Posting even the null case keeps every receiver call on the render thread.
                    renderManager.dispatcher.post { onReady(null) }
                }
            }
        }
        // Resolve baked-texture placeholders against our own avatar's bakes.
        val resolveTex: (UUID?) -> UUID? = { uuid ->
            // avatarManager is lateinit; reading it before it is set throws.
            if (runCatching { avatarManager }.isSuccess) {
                // Maps a bake index to our avatar's baked texture; with no avatar, baker or
                // texture list, the lookup yields null.
                BakesOnMesh.resolve(uuid) { idx ->
                    avatarManager.myAvatar?.baker?.bakedTextures?.get(idx)
                }
            } else {
                // Without an avatar manager, the UUID passes through unchanged.
                uuid
            }
        }
        // Attach on the render thread.
        renderManager.dispatcher.post {
            renderManager.attachMeshAsset(
                update.localId,
                data,
                textureEntrySnapshot,
                textureBinder,
                resolveTex,
            )
        }
    }
}
