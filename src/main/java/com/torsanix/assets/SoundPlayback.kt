/*
 * One sound stream's playback state; only position can be reassigned after creation.
 */
package com.torsanix.assets

import com.torsanix.protocol.types.LLVector3
import java.util.UUID

data class SoundPlayback(
    val streamId: Int,
    val soundId: UUID,
    var position: LLVector3,
    val gain: Float,
    val loop: Boolean,
    val objectId: UUID? = null
)
