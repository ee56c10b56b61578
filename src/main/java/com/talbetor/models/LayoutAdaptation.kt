package com.talbetor.models

import kotlinx.serialization.Serializable

/**
 * Layout configuration for adaptive spacing.
 */
@Serializable
data class LayoutAdaptation(
    val density: String? = null,
    val spacingScale: Float = 1f
)
