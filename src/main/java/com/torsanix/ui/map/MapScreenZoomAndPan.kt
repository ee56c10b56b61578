/*
 * Applies pinch zoom and drag pan from transform gestures to zoom and offset state held by the
 * caller.
 */
package com.torsanix.ui.map

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Zoom compounds per event, so 3.0 times a gesture factor of 2.0 is 6.0, clamped to 4.0; the offset
 * is scaled about the centroid, so the point under the fingers stays put; pan adds raw screen
 * pixels, and rotation is ignored.
 */
internal suspend fun PointerInputScope.detectZoomAndPan(
    zoom: MutableFloatState,
    offset: MutableState<Offset>
) { detectTransformGestures(onGesture = { centroid: Offset, pan: Offset, zoomVal: Float, _: Float ->
                val newZoom = (zoom.floatValue * zoomVal).coerceIn(0.5f, 4.0f)
                offset.value = centroid - (centroid - offset.value) * (newZoom / zoom.floatValue)
                zoom.floatValue = newZoom
                offset.value = offset.value + pan
            }) }
