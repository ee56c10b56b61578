/*
 * Renders one lazy-list row by index, looking up its place card and drawing it with a click
 * callback bound to that card.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class PlacesScreenItem(
    private val items: List<PlaceCard>,
    private val onSelect: (PlaceCard) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val card = items[index]
        // Keyed on onSelect and card, so recompositions reuse the same lambda until either
        // changes.
        val click = remember(onSelect, card) { { onSelect(card) } }
        PlaceListCard(card, click)
    }
}
