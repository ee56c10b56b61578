/*
 * Records a texture's failed decode: reason, attempt count and last failure time.
 */
package com.torsanix.assets

import java.util.UUID

data class TextureDecodeErrorState(
    val textureId: UUID,
    val reason: String,
    val attempts: Int,
    val lastFailedAt: Long
)
