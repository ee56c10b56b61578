/*
 * Immutable event listing with id, title, region, time and category strings.
 */
package com.torsanix.ui.linkpoint2.screens

internal data class EventCard(val id: String, val title: String, val region: String, val time: String, val category: String)
