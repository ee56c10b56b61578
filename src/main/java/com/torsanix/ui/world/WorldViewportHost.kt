/*
 * Holds the world viewport: the GL surface view, filling the host.
 */
package com.torsanix.ui.world

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.torsanix.render.lumiya.core.LumiyaGLSurfaceView

class WorldViewportHost(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceView = LumiyaGLSurfaceView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
