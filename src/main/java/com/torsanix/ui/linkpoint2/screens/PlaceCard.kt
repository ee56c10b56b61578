/*
 * One place of the places list: the parcel id, its name, maturity category, traffic, where it is
 * ("position · region") and the card's gradient.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.ui.graphics.Color

data class PlaceCard(
    val id: String,
    val name: String,
    val category: String,
    val traffic: Int,
    val location: String,
    val gradient: List<Color>,
)
