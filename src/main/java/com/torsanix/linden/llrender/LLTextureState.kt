/*
 * Load states of a texture: unloaded, loading, loaded, failed, or discarded.
 */
package com.torsanix.linden.llrender

enum class LLTextureState { UNLOADED, LOADING, LOADED, FAILED, DISCARDED }
