/*
 * Converts the material ID set to a list and forwards it for prefetching.
 */
package com.torsanix

import java.util.UUID

internal suspend fun LinkpointApp.prefetchMaterials(materialIds: Set<UUID>) {
    renderMaterialsManager.prefetchMaterials(materialIds.toList())
}
