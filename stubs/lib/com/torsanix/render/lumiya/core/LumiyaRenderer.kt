/*
 * Stand-in for the GL renderer behind the world viewport (a renderer is not rebuilt here). It
 * keeps the one state the world screen asks of it: whether a camera gesture holds the interactive
 * throttle (a cheaper frame while the camera moves).
 */
package com.torsanix.render.lumiya.core

class LumiyaRenderer {
    @Volatile var interactiveThrottle = false
        private set

    fun beginInteractiveThrottle() { interactiveThrottle = true }

    fun endInteractiveThrottle() { interactiveThrottle = false }
}
