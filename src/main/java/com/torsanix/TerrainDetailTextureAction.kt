/*
 * Fetches a terrain detail texture bitmap and, if one arrives, posts its upload into detail slot
 * idx through the render manager's dispatcher.
 */
package com.torsanix

import android.graphics.Bitmap
import java.util.UUID

/**
 * Fetches a terrain detail texture and uploads it to slot [idx] on the render thread.
 */
class TerrainDetailTextureAction(
    private val app: LinkpointApp,
    private val uuid: UUID,
    private val idx: Int,
) {
    suspend operator fun invoke() {
        val bitmap = try {
            app.textureManager.getTexture(uuid)
        } catch (_: Exception) {
            // Any fetch exception is swallowed, and without a bitmap nothing is posted.
            null
        }
        if (bitmap != null) {
            app.renderManager.dispatcher.post {
                app.renderManager.uploadTerrainDetailTexture(idx, bitmap)
            }
        }
    }
}
