/*
 * A suspending extension that passes the same id and LOD straight to downloadAndParseMesh.
 */
package com.torsanix.assets

import java.util.UUID

/** Downloads and parses the mesh at the given LOD. */
internal suspend fun MeshManager.getMeshOrThrow(
    meshId: UUID,
    lod: MeshLOD
): MeshData {
    return downloadAndParseMesh(meshId, lod)
}
