/*
 * A list with the detail of its selected entry: side by side on a wide window, the detail over the
 * list on a narrow one (back then returns to the list through onDismissDetail). While nothing is
 * selected a wide window shows [placeholder] beside the list, a narrow one the list alone. The list
 * stays composed throughout, so it keeps its place.
 */
package com.torsanix.ui.adaptive

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun <T> AdaptiveListDetailPane(
    detailItem: T?,
    onDismissDetail: () -> Unit,
    listContent: @Composable () -> Unit,
    detailContent: @Composable (T) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: @Composable () -> Unit = {},
) {
    BoxWithConstraints(modifier) {
        val wide = maxWidth >= 600.dp
        Row {
            Box(Modifier.weight(1f).fillMaxHeight()) { listContent() }
            if (wide) Box(Modifier.weight(1f).fillMaxHeight()) {
                if (detailItem != null) detailContent(detailItem) else placeholder()
            }
        }
        if (!wide && detailItem != null) {
            BackHandler(onBack = onDismissDetail)
            Surface(Modifier.fillMaxSize()) { detailContent(detailItem) }
        }
    }
}
