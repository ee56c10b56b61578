package com.talbetor.models

import kotlinx.serialization.Serializable

/**
 * Adaptation definitions.
 */
@Serializable
data class Adaptation(
    val layout: LayoutAdaptation? = null
)
