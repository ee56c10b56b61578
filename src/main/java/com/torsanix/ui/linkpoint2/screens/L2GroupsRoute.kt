/*
 * The groups route: the agent's groups with the active one marked; each row opens its profile and
 * offers group chat, set active and leave. It re-reads the list on every group event.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.ui.groups.GroupData
import com.torsanix.ui.groups.toGroupData
import com.torsanix.ui.linkpoint2.routes.GroupsRefreshCollector
import com.torsanix.ui.linkpoint2.routes.leaveGroupAction
import com.torsanix.ui.linkpoint2.routes.setActiveGroupAction
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun L2GroupsRoute(
    onBack: () -> Unit,
    onGroupChat: (GroupData) -> Unit,
    onGroupClick: (GroupData) -> Unit,
    modifier: Modifier = Modifier,
) {
    val app = LinkpointApp.instance
    val refreshTick = remember { androidx.compose.runtime.mutableStateOf(0) }
    LaunchedEffect(Unit) { app.groupsManager.groupEvents.collect(GroupsRefreshCollector(refreshTick)) }
    val active by app.groupsManager.activeGroup.collectAsState()
    val groups = remember(refreshTick.value, active) { app.groupsManager.getGroups().map { it.toGroupData(active) } }
    val scope = rememberCoroutineScope()
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text("Groups") },
                navigationIcon = { TextButton(onClick = onBack) { Text("Back") } },
            )
        },
    ) { padding ->
        if (groups.isEmpty()) {
            Text("You are not in any group", Modifier.padding(padding).padding(16.dp))
        }
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            items(groups, key = { it.id }) { group ->
                Column(Modifier.fillMaxWidth().clickable { onGroupClick(group) }.padding(16.dp, 8.dp)) {
                    Text(group.name, style = MaterialTheme.typography.titleMedium)
                    if (group.isActive) {
                        Text(
                            "Active group",
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TextButton(onClick = { onGroupChat(group) }) { Text("Chat") }
                        if (!group.isActive) {
                            TextButton(onClick = { scope.launch { setActiveGroupAction(app, group) } }) {
                                Text("Set active")
                            }
                        }
                        TextButton(onClick = { scope.launch { leaveGroupAction(app, group) } }) { Text("Leave") }
                    }
                }
                HorizontalDivider()
            }
        }
    }
}
