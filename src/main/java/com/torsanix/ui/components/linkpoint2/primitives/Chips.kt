/*
 * A small rounded action chip of the Linkpoint 2 screens: a label that runs onClick, filled in the
 * primary colour for the main action or outlined for the others (L2ChipVariant).
 */
package com.torsanix.ui.components.linkpoint2.primitives

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

enum class L2ChipVariant { Filled, Outlined }

@Composable
fun L2Chip(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: L2ChipVariant = L2ChipVariant.Outlined,
) {
    val scheme = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(16.dp)
    val filled = variant == L2ChipVariant.Filled
    Text(
        label,
        modifier.clip(shape)
            .background(if (filled) scheme.primary else Color.Transparent)
            .border(1.dp, if (filled) scheme.primary else scheme.outline, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (filled) scheme.onPrimary else scheme.primary,
        style = MaterialTheme.typography.labelLarge,
    )
}
