/*
 * Lists the categories of assets that the cache can hold.
 */
package com.torsanix.assets

/**
 * Cacheable asset types.
 */
enum class CacheableAssetType {
    TEXTURES,
    MESHES,
    SOUNDS,
    ANIMATIONS
}
