package com.torsanix.render.backend

import android.view.SurfaceHolder

/**
 * Minimal contract between the activity's surface lifecycle and the rendering engine.
 *
 * Backends expose a tiny surface to the host: attach a [SurfaceHolder], notify size changes,
 * render per-frame, propagate activity lifecycle, and release on shutdown.
 */
interface RenderBackend {

    /**
     * Bind this backend's render target to [holder].
     */
    fun attachSurface(holder: SurfaceHolder)

    /** Surface dimensions changed. */
    fun onSurfaceChanged(width: Int, height: Int)

    /**
     * Render one frame.
     *
     * @param frameTimeNanos frame time in nanoseconds.
     */
    fun renderFrame(frameTimeNanos: Long)

    /** Activity returned to the foreground. */
    fun onResume()

    /** Activity is no longer in the foreground. */
    fun onPause()

    /** Surface was destroyed. */
    fun onSurfaceDestroyed()

    /** Release all owned resources. */
    fun shutdown()
}
