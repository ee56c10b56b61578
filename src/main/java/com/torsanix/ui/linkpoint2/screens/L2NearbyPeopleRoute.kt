/*
 * The people-nearby route and what it shares with the radar and the minimap: the avatars of the
 * region where the simulator's coarse locations put them, named through the profile manager, each
 * with its distance from the user and whether they are a friend.
 */
package com.torsanix.ui.linkpoint2.screens

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.protocol.types.LLVector3
import com.torsanix.ui.linkpoint2.routes.offerNearbyPersonFriendship
import com.torsanix.ui.people.NearbyPeopleFilter
import com.torsanix.ui.people.NearbyPeopleScreenLambda
import com.torsanix.ui.people.NearbyPerson
import com.torsanix.world.NearbyAvatars
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch

/**
 * Passes the shared people list to NearbyPeopleScreenLambda, with a filter kept here and actions
 * that run in the application scope so they outlive the screen.
 */
@Composable
fun L2NearbyPeopleRoute(
    onBack: () -> Unit,
    onChatPerson: (NearbyPerson) -> Unit,
    onPersonClick: (NearbyPerson) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Without a running app instance the route composes nothing at all.
    val app = LinkpointApp.instanceOrNull ?: return
    val context = LocalContext.current
    val (positions, people) = rememberNearbyPeople(app)
    // The filter lives only in this composition, starts at ALL and changes through onFilterChange.
    var filter by remember { mutableStateOf(NearbyPeopleFilter.ALL) }
    // The trailing call composes the screen that was just built; the list shows as loading until
    // the user's own position is known.
    NearbyPeopleScreenLambda(
        people = people,
        filter = filter,
        onFilterChange = { filter = it },
        loading = positions.self == null,
        query = "",
        onRefresh = { app.applicationScope.launch { app.profileManager.resolveNames(positions.others.keys) } },
        onViewProfile = onPersonClick,
        onSendIM = onChatPerson,
        onAddFriend = { person ->
            app.applicationScope.launch(Dispatchers.Main) {
                // Any exception from the offer counts as a failure, so the toast tells which way
                // it went; this runs on Main because the toast needs it.
                val sent = runCatching { offerNearbyPersonFriendship(app, person) }.isSuccess
                Toast.makeText(
                    context,
                    if (sent) R.string.nearby_friendship_offer_sent else R.string.nearby_failed_to_add_friend,
                    Toast.LENGTH_SHORT,
                ).show()
            }
        },
        onClose = onBack,
        modifier = modifier,
    )()
}

/** The coarse positions and the people they make, names asked for as new avatars appear. */
@Composable
internal fun rememberNearbyPeople(app: LinkpointApp): Pair<NearbyAvatars.Positions, List<NearbyPerson>> {
    val positions by app.nearbyAvatars.positions.collectAsState()
    val names by app.profileManager.names.collectAsState()
    // Starts empty, so every avatar shows as a non-friend until the first load below.
    var friendIds by remember { mutableStateOf(emptySet<UUID>()) }
    LaunchedEffect(app) {
        // The injected ListLoaded fires as soon as the collector subscribes, so the friend set
        // loads at once; every later event reloads the whole list instead of patching it.
        app.friendsManager.events.onSubscription { emit(com.torsanix.world.FriendEvent.ListLoaded) }
            .collect { friendIds = app.friendsManager.getAllFriends().map { it.id }.toSet() }
    }
    // Runs again only when the set of nearby ids changes, not on every position update.
    LaunchedEffect(positions.others.keys) { app.profileManager.resolveNames(positions.others.keys) }
    return positions to nearbyPeople(positions, names, friendIds)
}

/**
 * Builds the rows: each known avatar with its name, its distance from the user and its friend
 * flag, nearest first.
 */
internal fun nearbyPeople(
    positions: NearbyAvatars.Positions,
    names: Map<UUID, String>,
    friendIds: Set<UUID>,
): List<NearbyPerson> {
    // With no position for the user yet, distances are measured from the zero vector.
    val self = positions.self ?: LLVector3.zero()
    // An avatar whose name has not resolved shows an ellipsis; sorting gives e.g. distances 12, 3,
    // 7 in the order 3, 7, 12.
    return positions.others.map { (id, at) -> NearbyPerson(id, names[id] ?: "…", self.distance(at), id in friendIds) }
        .sortedBy { it.distance }
}
