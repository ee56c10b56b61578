/*
 * One row of the friends list: the friend's name and whether they are online (tap for the
 * profile), and buttons to message, send a teleport offer and remove the friend.
 */
package com.torsanix.ui.friends

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds no state: every action is a callback passed in by the caller.
 */
@Composable
fun FriendL2Row(
    friend: FriendData,
    onOpenIM: () -> Unit,
    onTeleportTo: () -> Unit,
    onViewProfile: () -> Unit,
    onRemoveFriend: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the name and status column opens the profile. Its weight(1f) keeps the three
        // buttons at the row's end, and the padding after clickable is inside the touch area.
        Column(Modifier.weight(1f).clickable(onClick = onViewProfile).padding(vertical = 8.dp)) {
            // An empty name is shown as an ellipsis, so the row keeps its two lines.
            Text(friend.name.ifEmpty { "…" }, style = MaterialTheme.typography.titleMedium)
            // The status is coloured with primary when online and outline when offline.
            Text(
                if (friend.isOnline) "Online" else "Offline",
                style = MaterialTheme.typography.bodySmall,
                color = if (friend.isOnline) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
            )
        }
        IconButton(onClick = onOpenIM) { Icon(Icons.AutoMirrored.Filled.Message, contentDescription = "Message") }
        IconButton(onClick = onTeleportTo) { Icon(Icons.Default.LocationOn, contentDescription = "Teleport") }
        // The button calls onRemoveFriend directly; this row asks for no confirmation.
        IconButton(onClick = onRemoveFriend) { Icon(Icons.Default.PersonRemove, contentDescription = "Remove") }
    }
}
