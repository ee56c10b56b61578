/*
 * Maps one-finger gestures on the world view to camera and renderer actions: drags pan or orbit
 * depending on the controller's pan mode, taps go to the activity, and drags and flings start the
 * renderer's interactive throttle.
 */
package com.torsanix.ui.world

import android.view.GestureDetector
import android.view.MotionEvent

import com.torsanix.world3d.CameraController
import com.torsanix.render.lumiya.core.LumiyaGLSurfaceView
import com.torsanix.render.lumiya.core.LumiyaRenderer

class CameraGestureListener(
    private val controller: CameraController,
    private val activity: WorldViewActivity
) : GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (controller.panMode) {
            // Scroll distances are the previous position minus the current one, so negating them
            // makes the camera follow the finger.
            controller.applyPan(-distanceX, -distanceY)
        } else {
            controller.applyOrbit(-distanceX, -distanceY)
        }
        activity.lumiyaSurfaceView?.renderer?.beginInteractiveThrottle()
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        activity.handleWorldTap(e.x, e.y)
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        activity.lumiyaSurfaceView?.renderer?.beginInteractiveThrottle()
        // A fling gets a fixed 250 ms throttle window, and returning false leaves the fling
        // unconsumed.
        activity.lumiyaSurfaceView?.postDelayed({
            activity.lumiyaSurfaceView?.renderer?.endInteractiveThrottle()
        }, 250)
        return false
    }

    /**
     * Claiming the down event lets the detector keep delivering scroll, fling and tap events for
     * this gesture.
     */
    override fun onDown(e: MotionEvent): Boolean = true
}
