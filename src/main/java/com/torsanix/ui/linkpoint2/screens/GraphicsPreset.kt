/*
 * Four graphics presets, declared in order from Battery to Ultra.
 */
package com.torsanix.ui.linkpoint2.screens

internal enum class GraphicsPreset { Battery, Balanced, High, Ultra }
