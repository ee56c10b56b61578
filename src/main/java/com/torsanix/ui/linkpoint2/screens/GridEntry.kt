/*
 * Grid record pairing a name with its login URL and status flags.
 */
package com.torsanix.ui.linkpoint2.screens

internal data class GridEntry(val id: String, val name: String, val loginUrl: String, val builtIn: Boolean, val online: Boolean)
