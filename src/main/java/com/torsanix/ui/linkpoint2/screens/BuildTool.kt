/*
 * Lists the five tools a build screen can switch between.
 */
package com.torsanix.ui.linkpoint2.screens

internal enum class BuildTool { Move, Rotate, Scale, Edit, Texture }
