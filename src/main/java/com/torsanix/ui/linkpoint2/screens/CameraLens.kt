/*
 * Camera lens choices, each carrying the text label shown for it.
 */
package com.torsanix.ui.linkpoint2.screens

internal enum class CameraLens(val label: String) { Wide("0.5x"), Default("1x"), Tele("2x"), Portrait("Portrait") }
