/*
 * Texture target kinds: 2D, 3D, cube map, and multisample 2D.
 */
package com.torsanix.linden.llrender

enum class LLTexTarget {
    TEXTURE_2D, TEXTURE_3D, TEXTURE_CUBE_MAP, TEXTURE_2D_MULTISAMPLE
}
