/*
 * Fetches one texture bitmap by id through the app's texture manager and passes the outcome to the
 * callback, turning any exception into a verbose log entry and a null bitmap.
 */
package com.torsanix

import android.graphics.Bitmap
import android.util.Log
import com.torsanix.assets.TextureManager
import java.util.UUID

/**
 * Fetches a texture for the GLES render engine and hands the bitmap, or null on failure, to [onResolved].
 */
class GlesTextureFetchAction(
    private val app: LinkpointApp,
    private val textureId: UUID,
    private val onResolved: (Bitmap?) -> Unit,
) {
    suspend operator fun invoke() {
        val bitmap = try {
            app.textureManager.getTexture(textureId)
        } catch (e: Exception) {
            Log.v(
                "LinkpointApp",
                "GLES texture fetch failed id=$textureId: ${e.message}",
            )
            null
        }
        // Runs once per invocation, whether the fetch succeeded or failed.
        onResolved(bitmap)
    }
}
