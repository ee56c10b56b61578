/*
 * Texture environment modes, each noted with how the texture color is combined with the vertex or
 * environment color.
 */
package com.torsanix.linden.llrender

enum class LLTexEnvMode {
    REPLACE,    // Replace texture color
    MODULATE,   // Modulate with vertex color
    DECAL,      // Alpha-blend texture
    BLEND,      // Blend with environment color
    ADD,        // Add to vertex color
    COMBINE     // Advanced combine modes
}
