/*
 * An on-screen stick: a base circle with a knob that follows the finger within it. Each touch
 * reports the knob's offset to onMove, normalised to -1..1 on each axis (x to the right, y up);
 * letting go reports (0, 0).
 */
package com.torsanix.ui.world

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot
import kotlin.math.min

class JoystickView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var onMove: ((x: Float, y: Float) -> Unit)? = null
    private var knobX = 0f
    private var knobY = 0f
    private val base = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(96, 255, 255, 255) }
    private val knob = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(200, 33, 150, 243) }

    private val radius get() = min(width, height) / 2f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                var dx = event.x - width / 2f
                var dy = event.y - height / 2f
                val length = hypot(dx, dy)
                if (length > radius && length > 0f) {
                    dx *= radius / length
                    dy *= radius / length
                }
                knobX = dx
                knobY = dy
                if (radius > 0f) onMove?.invoke(dx / radius, -dy / radius)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                knobX = 0f
                knobY = 0f
                onMove?.invoke(0f, 0f)
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, radius, base)
        canvas.drawCircle(width / 2f + knobX, height / 2f + knobY, radius / 3, knob)
    }
}
