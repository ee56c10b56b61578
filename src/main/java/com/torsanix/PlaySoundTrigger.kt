/*
 * Plays a sound at a 3D point built from three floats, logging any exception so the caller never
 * sees playback errors.
 */
package com.torsanix

import android.util.Log
import com.torsanix.protocol.types.LLVector3
import java.util.UUID

/** Play a triggered sound at the given position; failures are only logged. */
internal suspend fun LinkpointApp.playSoundTrigger(
    soundId: UUID,
    px: Float, py: Float, pz: Float,
    gain: Float,
) {
    try {
        // The coordinates are wrapped into one vector here.
        soundManager.playSound(soundId, LLVector3(px, py, pz), gain, false)
    } catch (e: Exception) {
        Log.w("LinkpointApp", "SoundTrigger playback failed for $soundId: ${e.message}")
    }
}
