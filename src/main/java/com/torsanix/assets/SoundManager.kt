/*
 * Sounds by asset id: fetched once from the region's ViewerAsset capability and played through the
 * device's audio output at a point in the region, at a gain, once or looped.
 */
package com.torsanix.assets

import com.torsanix.audio.AudioOutput
import com.torsanix.network.CapabilityManager
import com.torsanix.protocol.types.LLVector3
import java.io.FileNotFoundException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SoundManager(private val capabilities: CapabilityManager, val output: AudioOutput = AudioOutput()) {
    private val sounds = ConcurrentHashMap<UUID, ByteArray>()

    /** Plays sound [soundId]; throws when the region has no such sound. */
    suspend fun playSound(soundId: UUID, position: LLVector3, gain: Float, loop: Boolean): SoundPlayback {
        val sound = sounds[soundId] ?: run {
            val cap = capabilities.awaitCapability("ViewerAsset")
                ?: throw FileNotFoundException("The region has no ViewerAsset capability")
            capabilities.getBytes("$cap?sound_id=$soundId") ?: throw FileNotFoundException("Sound $soundId not found")
        }.also { sounds[soundId] = it }
        val stream = output.play(sound, position, gain, loop)
        return SoundPlayback(stream, soundId, position, gain, loop)
    }
}
