/*
 * Feeds pinch gestures to the camera controller as zoom, passing each step's scale factor, which
 * is the ratio of the current finger span to the previous one.
 */
package com.torsanix.ui.world

import android.view.ScaleGestureDetector

import com.torsanix.world3d.CameraController

class CameraScaleListener(
    private val controller: CameraController
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        controller.applyZoom(detector.scaleFactor)
        return true
    }
}
