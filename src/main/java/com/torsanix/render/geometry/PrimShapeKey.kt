/*
 * Maps a prim's shape parameters to a cache key that pairs a coarse shape kind with the full
 * parameters. The kind comes from a two-level match, first on pathCurve and then on profileType.
 * The params are stored unchanged, so keys differ whenever params differ, even when the kinds
 * match.
 */
package com.torsanix.render.geometry

import com.torsanix.protocol.messages.PrimShapeParams

/**
 * Cache key for procedural geometry. Two prims with the same [kind] and the same
 * [params] are equal keys.
 *
 * The [kind] is derived from the prim's path curve and profile type via [from]; the
 * prim's full [PrimShapeParams] are kept in the key so different parameters give
 * different keys.
 */
data class PrimShapeKey(val kind: PrimShape, val params: PrimShapeParams) {

    companion object {
        /**
         * Build a [PrimShapeKey] from a prim's stored params. Dispatch is driven by
         * `(pathCurve, profileType)`:
         *
         *  - `pathCurve == 16` → cylinder, box or prism.
         *  - `pathCurve == 32` or `48` → torus, tube, ring or sphere.
         *  - anything else → box.
         */
        fun from(p: PrimShapeParams): PrimShapeKey {
            // For example, pathCurve 32 with profileType 5 gives SPHERE, while pathCurve 16 with
            // the same profileType gives CYLINDER. Any pathCurve value not listed falls back to
            // BOX, whatever its profileType.
            val kind = when (p.pathCurve) {
                16 -> when (p.profileType) {
                    0 -> PrimShape.CYLINDER
                    5 -> PrimShape.CYLINDER
                    1 -> PrimShape.BOX
                    2 -> PrimShape.PRISM
                    3, 4 -> PrimShape.PRISM
                    else -> PrimShape.BOX
                }
                32, 48 -> when (p.profileType) {
                    0 -> PrimShape.TORUS
                    1 -> PrimShape.TUBE
                    2, 3, 4 -> PrimShape.RING
                    5 -> PrimShape.SPHERE
                    else -> PrimShape.TORUS
                }
                else -> PrimShape.BOX
            }
            return PrimShapeKey(kind, p)
        }

        /** Key for the given kind with default shape params. */
        fun defaultFor(kind: PrimShape): PrimShapeKey = PrimShapeKey(kind, PrimShapeParams.DEFAULT)
    }
}
