/*
 * Stand-in for the GL renderer behind the world viewport (a renderer is not rebuilt here). It
 * keeps the state the world screen asks of it: whether a camera gesture holds the interactive
 * throttle (a cheaper frame while the camera moves), and the graphics settings it draws with (the
 * preset and its details, which the world view hands it); it draws no objects, so a pick finds none.
 */
package com.torsanix.render.lumiya.core

import com.torsanix.ui.linkpoint2.screens.GraphicsState

class LumiyaRenderer {
    @Volatile var interactiveThrottle = false
        private set
    @Volatile internal var graphics = GraphicsState()

    fun beginInteractiveThrottle() { interactiveThrottle = true }

    fun endInteractiveThrottle() { interactiveThrottle = false }

    /** The local id of the object drawn under the view point ([x], [y]), if any. */
    fun pick(x: Float, y: Float): Int? = null
}
