/*
 * The group profile route: the group's name and charter from GroupProfileReply, its members (name,
 * role, online) from the groups manager's member list, with set active and leave.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.groups.Group
import com.torsanix.ui.groups.toGroupData
import com.torsanix.ui.linkpoint2.routes.leaveGroupAction
import com.torsanix.ui.linkpoint2.routes.setActiveGroupAction
import java.util.UUID
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun L2GroupProfileRoute(
    groupId: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val app = LinkpointApp.instance
    // A groupId that is not a valid UUID gives null here. In that case the effect below returns at
    // once, members stay null, the title reads Group, and Loading members… stays on screen.
    val id = remember(groupId) { runCatching { UUID.fromString(groupId) }.getOrNull() }
    // Both states are keyed on id, so a new groupId resets group to the locally cached getGroup
    // value and members to null before the effect refetches.
    var group by remember(id) { mutableStateOf<Group?>(id?.let { app.groupsManager.getGroup(it) }) }
    var members by remember(id) { mutableStateOf<List<GroupMember>?>(null) }
    // Collected so the Set active button hides as soon as the active group changes.
    val active by app.groupsManager.activeGroup.collectAsState()
    val scope = rememberCoroutineScope()
    // Restarts whenever id changes, cancelling the previous fetch. The profile request runs before
    // the member fetch.
    LaunchedEffect(id) {
        if (id == null) return@LaunchedEffect
        // A null reply keeps the cached group rather than clearing it.
        app.groupsManager.requestGroupProfile(id)?.let { group = it }
        // A failed member fetch becomes an empty list, not null. The screen then shows the Members
        // heading with no rows, the same as a group with no members.
        members = app.groupsManager.getGroupMembers(id).getOrNull().orEmpty()
            .map { GroupMember(it.agentId.toString(), it.name, it.title, it.online) }
    }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(group?.name ?: "Group") },
                navigationIcon = { TextButton(onClick = onBack) { Text("Back") } },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
            item {
                Column {
                    // The charter is shown only when it is not blank.
                    group?.charter?.takeIf { it.isNotBlank() }
                        ?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                    group?.let { g ->
                        val data = g.toGroupData(active)
                        Row {
                            // toGroupData receives the collected active group, and Set active
                            // shows only when the result reports this group as not active.
                            if (!data.isActive) {
                                TextButton(onClick = { scope.launch { setActiveGroupAction(app, data) } }) {
                                    Text("Set active")
                                }
                            }
                            TextButton(onClick = {
                                scope.launch {
                                    // onBack runs only after leaveGroupAction returns inside the
                                    // coroutine, so if it throws, the screen stays open. The scope
                                    // belongs to this composition, so leaving the route first
                                    // cancels the coroutine.
                                    leaveGroupAction(app, data)
                                    onBack()
                                }
                            }) { Text("Leave") }
                        }
                    }
                    Text("Members", style = MaterialTheme.typography.titleMedium)
                    // Only null means loading; an empty list shows nothing under the heading.
                    if (members == null) Text("Loading members…")
                }
            }
            // Keyed by the agent id string, which LazyColumn requires to be unique across the
            // list.
            items(members.orEmpty(), key = { it.id }) { member ->
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(member.name)
                        Text(member.role, style = MaterialTheme.typography.labelMedium)
                    }
                    Text(if (member.online) "Online" else "Offline", style = MaterialTheme.typography.labelMedium)
                }
            }
        }
    }
}
