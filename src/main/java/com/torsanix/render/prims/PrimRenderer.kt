/*
 * The renderer's side of prims: how a mesh load for a prim ended.
 */
package com.torsanix.render.prims

import com.torsanix.assets.MeshData

object PrimRenderer {
    sealed class MeshLoadResult {
        data class Success(val data: MeshData) : MeshLoadResult()
        data class ParseFailure(val message: String?) : MeshLoadResult()
        data class MissingAsset(val message: String) : MeshLoadResult()
    }
}
