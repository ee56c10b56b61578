/*
 * Bundle of a maturity rating's label, warning text and colors.
 */
package com.torsanix.ui.map

import androidx.compose.ui.graphics.Color

internal data class MaturityRatingInfo(
    val label: String,
    val warningText: String,
    val containerColor: Color,
    val contentColor: Color
)
