/*
 * Hides the inventory overlay when its disposable effect leaves composition, via the shared
 * OverlayManager instance.
 */
package com.torsanix.ui.linkpoint2.routes

import androidx.compose.runtime.DisposableEffectResult
import com.torsanix.ui.overlay.OverlayManager

class InventoryOverlayDisposer : DisposableEffectResult {
    override fun dispose() {
        OverlayManager.getInstance().hideOverlay("inventory_overlay")
    }
}
