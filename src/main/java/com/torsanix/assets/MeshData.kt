/*
 * A mesh asset at one level of detail: its faces, in the order the prim's TextureEntry numbers them.
 */
package com.torsanix.assets

import java.util.UUID

data class MeshData(val meshId: UUID, val lod: MeshLOD, val faces: List<MeshFace>)
