/*
 * Holds a mesh as separate position, normal and UV arrays, and converts between that layout and an
 * eight-float interleaved vertex array in both directions. fromInterleaved splits an interleaved
 * array into the three attribute arrays, and toInterleavedBuffer puts them back together, so a
 * round trip gives back every whole vertex of the input. Equality and hashing compare array
 * contents, so meshes built from equal data are equal and hash alike.
 */
package com.torsanix.render.geometry

/**
 * CPU-side mesh result. Vertex attributes are stored per attribute in [positions],
 * [normals] and [uvs]; [toInterleavedBuffer] builds the interleaved
 * [px,py,pz,nx,ny,nz,u,v] layout on demand.
 */
data class PrimMeshData(
    val positions: FloatArray,        // xyz per vertex
    val normals: FloatArray,          // xyz per vertex
    val uvs: FloatArray,              // uv per vertex
    val indices: ShortArray,          // triangle list
    /** Per-face index ranges. Empty when the mesh carries no per-face data. */
    val faceRanges: List<IntRange> = emptyList(),
) {
    /**
     * The vertex count comes from positions alone, and integer division drops any remainder; for
     * example, 36 floats give 12 vertices.
     */
    val vertexCount: Int get() = positions.size / 3
    val indexCount: Int get() = indices.size

    /** Build the interleaved [x,y,z, nx,ny,nz, u,v] layout for GL bind. Eight floats per vertex. */
    fun toInterleavedBuffer(): FloatArray {
        // Precondition: normals must hold three floats per vertex and uvs two per vertex, or the
        // loop indexes past their end and throws.
        val vc = vertexCount
        val out = FloatArray(vc * STRIDE_FLOATS)
        for (i in 0 until vc) {
            // Vertex i starts at i*8 in the output, at i*3 in positions and normals, and at i*2 in
            // uvs; vertex 2 reads positions 6..8 and uvs 4..5 and fills output slots 16..23.
            val ii = i * STRIDE_FLOATS
            val pi = i * 3
            out[ii + 0] = positions[pi + 0]
            out[ii + 1] = positions[pi + 1]
            out[ii + 2] = positions[pi + 2]
            out[ii + 3] = normals[pi + 0]
            out[ii + 4] = normals[pi + 1]
            out[ii + 5] = normals[pi + 2]
            out[ii + 6] = uvs[i * 2 + 0]
            out[ii + 7] = uvs[i * 2 + 1]
        }
        return out
    }

    // Arrays are compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrimMeshData) return false
        return positions.contentEquals(other.positions) &&
            normals.contentEquals(other.normals) &&
            uvs.contentEquals(other.uvs) &&
            indices.contentEquals(other.indices) &&
            faceRanges == other.faceRanges
    }

    /**
     * Uses the same fields that equals compares, so meshes that are equal always hash equal.
     */
    override fun hashCode(): Int {
        var result = positions.contentHashCode()
        result = result * 31 + normals.contentHashCode()
        result = result * 31 + uvs.contentHashCode()
        result = result * 31 + indices.contentHashCode()
        result = result * 31 + faceRanges.hashCode()
        return result
    }

    companion object {
        private const val STRIDE_FLOATS = 8

        /** Build a [PrimMeshData] from an already-interleaved vertex array. Face ranges
         *  are optional. */
        fun fromInterleaved(
            interleaved: FloatArray,
            indices: ShortArray,
            faceRanges: List<IntRange> = emptyList(),
        ): PrimMeshData {
            // A trailing partial vertex is ignored; a 20-float array gives 2 vertices, and floats
            // 16..19 are never copied.
            val vc = interleaved.size / STRIDE_FLOATS
            val positions = FloatArray(vc * 3)
            val normals = FloatArray(vc * 3)
            val uvs = FloatArray(vc * 2)
            for (i in 0 until vc) {
                val pi = i * 3
                val ii = i * STRIDE_FLOATS
                positions[pi + 0] = interleaved[ii + 0]
                positions[pi + 1] = interleaved[ii + 1]
                positions[pi + 2] = interleaved[ii + 2]
                normals[pi + 0] = interleaved[ii + 3]
                normals[pi + 1] = interleaved[ii + 4]
                normals[pi + 2] = interleaved[ii + 5]
                uvs[i * 2 + 0] = interleaved[ii + 6]
                uvs[i * 2 + 1] = interleaved[ii + 7]
            }
            // indices and faceRanges are passed through as given, with no check against the vertex
            // count.
            return PrimMeshData(positions, normals, uvs, indices, faceRanges)
        }
    }
}
