/*
 * One list row: an optional leading slot, the title with an optional subtitle under it, and an
 * optional trailing slot; a click handler makes the whole row clickable. Written in Compose's
 * compiled form, as its callers call it: the composer and the changed and default masks are
 * parameters (default bit 0x2 leaves the modifier out), and it draws by invoking a composable
 * lambda with that composer.
 */
package com.torsanix.ui.components.linkpoint2.primitives

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.torsanix.ui.common.draw

fun L2Row(
    title: String,
    modifier: Modifier?,
    subtitle: String?,
    leading: Function2<Composer, Int, Any?>?,
    trailing: Function2<Composer, Int, Any?>?,
    onClick: (() -> Unit)?,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    val base = if (default and 0x2 != 0) Modifier else modifier ?: Modifier
    composer.draw {
        Row(
            base.fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .heightIn(min = 56.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leading?.invoke(currentComposer, 0)
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            trailing?.invoke(currentComposer, 0)
        }
    }
}
