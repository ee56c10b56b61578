/*
 * Bakes on mesh: a mesh face whose texture is one of the grid's "use baked ..." placeholder ids
 * shows the wearer's bake for that part instead. resolve maps a placeholder to its avatar face
 * index and asks lookup for the bake there; any other id passes through unchanged.
 */
package com.torsanix.avatar

import java.util.UUID

object BakesOnMesh {
    private val PLACEHOLDERS = mapOf(
        UUID.fromString("5a9f4a74-30f2-821c-b88d-70499d3e7183") to 8,    // head
        UUID.fromString("ae2de45c-d252-50b8-5c6e-19f39ce79317") to 9,    // upper body
        UUID.fromString("24daea5f-0539-cfcf-047f-fbc40b2786ba") to 10,   // lower body
        UUID.fromString("52cc6bb6-2ee5-e632-d3ad-50197b1dcb8a") to 11,   // eyes
        UUID.fromString("43529ce8-7faa-ad92-165a-bc4078371687") to 19,   // skirt
        UUID.fromString("09aac1fb-6bce-0bee-7d44-caac6dbb6c63") to 20,   // hair
    )

    fun resolve(uuid: UUID?, lookup: (Int) -> UUID?): UUID? {
        val index = PLACEHOLDERS[uuid] ?: return uuid
        return lookup(index)
    }
}
