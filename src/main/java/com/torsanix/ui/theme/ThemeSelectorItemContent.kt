package com.torsanix.ui.theme

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Item content for the theme selector list; the pack whose id matches selectedThemeId is shown as selected.
internal fun themeSelectorItemContent(
    items: List<ThemePack>,
    selectedThemeId: String,
    onThemeSelected: (ThemePack) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val pack = items[index]
    val isSelected = pack.id == selectedThemeId
    ThemeSelectorItem(
        pack = pack,
        isSelected = isSelected,
        onSelect = { onThemeSelected(pack) },
    )
}
