/*
 * Categories of map markers: self, friends, landmarks and teleport history.
 */
package com.torsanix.ui.map

enum class MarkerType {
    SELF, FRIEND, LANDMARK, TELEPORT_HISTORY
}
