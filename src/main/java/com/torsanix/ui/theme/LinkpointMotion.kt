/*
 * Groups three integer animation durations, fast, normal and slow, into one value.
 */
package com.torsanix.ui.theme

data class LinkpointMotion(
    val fastMillis: Int,
    val normalMillis: Int,
    val slowMillis: Int
)
