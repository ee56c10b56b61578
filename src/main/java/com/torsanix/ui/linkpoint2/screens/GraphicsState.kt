package com.torsanix.ui.linkpoint2.screens

/**
 * Graphics settings state.
 */
internal data class GraphicsState(
    val preset: GraphicsPreset = GraphicsPreset.Balanced,
    val drawDistanceM: Float = 128f,
    val lod: Float = 0.6f,
    val textures: Float = 0.7f,
    val particles: Float = 0.5f,
    val shadows: Boolean = true,
    val shadowTierOverride: String = "Auto",
)
