/*
 * Defines the seven fixed screen positions a HUD can align to.
 */
package com.torsanix.hud

/**
 * HUD Alignment
 */
enum class HUDAlignment {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT
}
