/*
 * List rows of the Linkpoint 2 screens: a row with title, optional subtitle, leading and trailing
 * slots and click; a section header above a group of rows.
 */
package com.torsanix.ui.components.linkpoint2.primitives

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2

/**
 * Spacing and the row's minimum height come from the tokens. The subtitle is drawn whenever it is
 * non-null, even when it is empty.
 */
@Composable
fun L2Row(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    val tokens = Linkpoint2.tokens
    // clickable sits after heightIn and before padding, so the touch area and ripple cover the
    // padded space as well.
    Row(
        modifier.fillMaxWidth().heightIn(min = tokens.spacing.rowMinHeight)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = tokens.spacing.pad, vertical = tokens.spacing.gapTight),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading?.let {
            it()
            // The spacer, whose end padding supplies the gap, is added only when a leading slot
            // exists. A row with no leading slot starts with the text.
            androidx.compose.foundation.layout.Spacer(Modifier.padding(end = tokens.spacing.gap))
        }
        // weight(1f) lets the text take the free width and pushes the trailing slot to the row's
        // end.
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            subtitle?.let {
                Text(it, style = tokens.typography.titleSecondary, color = tokens.colorScheme.secondaryText)
            }
        }
        trailing?.invoke()
    }
}

@Composable
fun L2SectionHeader(title: String) {
    // The start padding equals the row's horizontal pad, so headers line up with the text of the
    // rows under them.
    Text(
        title,
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
        modifier = Modifier.padding(start = Linkpoint2.tokens.spacing.pad, top = 16.dp, bottom = 4.dp),
    )
}
