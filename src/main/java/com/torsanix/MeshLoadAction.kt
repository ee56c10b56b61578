/*
 * Loads one mesh at the chosen detail level and reports exactly one result to the callback:
 * success with the mesh data, a parse failure, or a missing asset.
 */
package com.torsanix

import android.util.Log
import com.torsanix.assets.MeshLOD
import com.torsanix.render.prims.PrimRenderer
import java.util.UUID

/**
 * Loads a mesh at the given LOD and reports success, a missing asset or a parse failure to [onResolved].
 */
class MeshLoadAction(
    private val app: LinkpointApp,
    private val meshId: UUID,
    private val lod: MeshLOD,
    private val localId: Int,
    private val onResolved: (PrimRenderer.MeshLoadResult) -> Unit,
) {
    suspend operator fun invoke() {
        val meshData = try {
            app.meshManager.getMesh(meshId, lod)
        } catch (e: Exception) {
            Log.w(
                "LinkpointApp",
                "Mesh load parse failure localId=$localId meshId=$meshId: ${e.message}",
            )
            // Any exception from the load counts as a parse failure and carries the exception
            // message.
            onResolved(PrimRenderer.MeshLoadResult.ParseFailure(e.message))
            return
        }
        if (meshData != null) {
            onResolved(PrimRenderer.MeshLoadResult.Success(meshData))
        } else {
            // A null mesh is classified by the manager's last diagnostic text, which defaults to a
            // not-found message.
            val diagnostic = app.meshManager.diagnostics.lastError ?: "mesh not found"
            // For example, "Failed to parse header" counts as a parse failure, while the default
            // "mesh not found" becomes a missing asset.
            if (diagnostic.startsWith("Parse:") || diagnostic.contains("parse", ignoreCase = true)) {
                onResolved(PrimRenderer.MeshLoadResult.ParseFailure(diagnostic))
            } else {
                onResolved(PrimRenderer.MeshLoadResult.MissingAsset(diagnostic))
            }
        }
    }
}
