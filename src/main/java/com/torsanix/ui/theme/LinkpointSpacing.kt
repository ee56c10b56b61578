/*
 * Holds seven Dp spacing steps, xxs through xxl, as one comparable value.
 */
package com.torsanix.ui.theme

import androidx.compose.ui.unit.Dp

data class LinkpointSpacing(
    val xxs: Dp,
    val xs: Dp,
    val sm: Dp,
    val md: Dp,
    val lg: Dp,
    val xl: Dp,
    val xxl: Dp
)
