/*
 * Lists mesh detail levels in order from highest to lowest.
 */
package com.torsanix.assets

/**
 * Mesh LOD (Level of Detail)
 */
enum class MeshLOD {
    HIGHEST,
    HIGH,
    MEDIUM,
    LOW
}
