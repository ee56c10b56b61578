/*
 * Stand-in for the GL renderer behind the world viewport (a renderer is not rebuilt here). It
 * keeps the state the world screen asks of it: whether a camera gesture holds the interactive
 * throttle (a cheaper frame while the camera moves); it draws no objects, so a pick finds none.
 */
package com.torsanix.render.lumiya.core

class LumiyaRenderer {
    @Volatile var interactiveThrottle = false
        private set

    fun beginInteractiveThrottle() { interactiveThrottle = true }

    fun endInteractiveThrottle() { interactiveThrottle = false }

    /** The local id of the object drawn under the view point ([x], [y]), if any. */
    fun pick(x: Float, y: Float): Int? = null
}
