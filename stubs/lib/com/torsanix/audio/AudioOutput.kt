/*
 * Stand-in for the device's audio output (a sound pool on a phone): it plays nothing and records
 * each sound it is asked to play (its bytes, where, how loud, looped or not) under a new stream id.
 */
package com.torsanix.audio

import com.torsanix.protocol.types.LLVector3
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class AudioOutput {
    class Played(val streamId: Int, val sound: ByteArray, val position: LLVector3, val gain: Float, val loop: Boolean)

    private val streams = AtomicInteger(0)
    val played = CopyOnWriteArrayList<Played>()

    /** Starts a sound; the stream id it returns names this playback. */
    fun play(sound: ByteArray, position: LLVector3, gain: Float, loop: Boolean): Int =
        streams.incrementAndGet().also { played += Played(it, sound, position, gain, loop) }
}
