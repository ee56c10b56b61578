/*
 * Fetches a texture bitmap, posts the upload to the render manager's dispatcher, and passes the
 * resulting texture to the callback.
 */
package com.torsanix

import android.graphics.Bitmap
import com.google.android.filament.Texture
import java.util.UUID

/**
 * Fetches a texture, uploads it on the render thread and hands the resulting texture to [onLoaded].
 */
class TextureBinderAction(
    private val app: LinkpointApp,
    private val resolvedId: UUID,
    private val onLoaded: (Texture) -> Unit,
) {
    suspend operator fun invoke() {
        val bitmap = try {
            app.textureManager.getTexture(resolvedId)
        } catch (_: Exception) {
            null
        }
        // If the fetch fails or yields no bitmap, nothing is posted and the callback never runs.
        if (bitmap != null) {
            app.renderManager.dispatcher.post {
                // Only the texture is kept from the returned pair, and a null upload result skips
                // the callback.
                app.renderManager.uploadBitmapAsLinkpointTexture(resolvedId, bitmap)?.let { (tex, _) ->
                    onLoaded(tex)
                }
            }
        }
    }
}
