/*
 * The renderer's side of mesh prims: how it is given each face's texture.
 */
package com.torsanix.render.prims

import com.google.android.filament.Texture
import java.util.UUID

object MeshPrimRenderer {
    /** Fetches and uploads one face's texture, then calls onReady on the render thread (null when missing). */
    fun interface TextureBinder {
        fun bind(faceIndex: Int, textureUuid: UUID, onReady: (Texture?) -> Unit)
    }
}
