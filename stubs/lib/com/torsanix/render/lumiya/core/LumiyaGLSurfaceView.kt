/*
 * Stand-in for the GL surface of the world viewport (the device's GL renderer is not rebuilt
 * here): a plain view with its renderer that draws a placeholder, sky over ground, dimmed while
 * the renderer is throttled.
 */
package com.torsanix.render.lumiya.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.View

class LumiyaGLSurfaceView(context: Context) : View(context) {
    var renderer: LumiyaRenderer? = LumiyaRenderer()

    override fun onDraw(canvas: Canvas) {
        val dim = if (renderer?.interactiveThrottle == true) 0.7f else 1f
        fun shade(c: Int) =
            Color.rgb((Color.red(c) * dim).toInt(), (Color.green(c) * dim).toInt(), (Color.blue(c) * dim).toInt())
        canvas.drawColor(shade(SKY))
        canvas.clipRect(0, height * 2 / 3, width, height)
        canvas.drawColor(shade(GROUND))
    }

    private companion object {
        const val SKY = 0xFF87CEEB.toInt()
        const val GROUND = 0xFF4C7A3A.toInt()
    }
}
