/*
 * Holds one mesh face's vertex positions, normals, UVs and index list, with optional per-vertex
 * skin data; vertex and index counts come from array sizes.
 */
package com.torsanix.assets

/**
 * Individual face of a mesh
 */
data class MeshFace(
    val positions: FloatArray,
    val normals: FloatArray,
    val uvs: FloatArray,
    val indices: ShortArray,
    /** For rigged/skinned meshes: joint indices per vertex */
    val jointIndices: IntArray? = null,
    /** For rigged/skinned meshes: joint weights per vertex */
    val weights: FloatArray? = null
) {
    /**
     * Positions are packed x,y,z, so 12 floats give 4 vertices.
     */
    val vertexCount: Int get() = positions.size / 3
    val indexCount: Int get() = indices.size
    /** Whether this face has skin binding data */
    val isRigged: Boolean get() = weights != null

    companion object {
        const val MAX_INFLUENCES_PER_VERTEX = 4
    }
}
