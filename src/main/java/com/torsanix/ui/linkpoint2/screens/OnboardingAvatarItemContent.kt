/*
 * Draws the grid cell at an index as a StarterAvatarCard and writes that avatar into the shared
 * selection state when the card is clicked.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class OnboardingAvatarItemContent(
    private val items: List<StarterAvatar>,
    private val selected: MutableState<StarterAvatar>
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val avatar = items[index]
        // Matching is by id, so a different instance with the same id still shows as selected.
        val isSelected = selected.value.id == avatar.id
        StarterAvatarCard(
            avatar = avatar,
            selected = isSelected,
            onClick = { selected.value = avatar }
        )
    }
}
