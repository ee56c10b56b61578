/*
 * The people-nearby screen: a top bar (close, refresh), filter chips (all, friends, strangers) and
 * a card a person, nearest first, each with message, add-friend and profile buttons. The screen
 * body goes through NearbyPeopleScreenContentLambda and each card through ItemContent.
 */
package com.torsanix.ui.people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torsanix.R

/**
 * Shows the people-nearby screen: a Scaffold with a top bar, and a body built from the caller's
 * list, filter, query and loading flag. The body filters the list by kind and by name, sorts what
 * remains by distance, and shows a spinner, an empty message or a keyed lazy list. Filtering and
 * sorting run again on each recomposition, and nothing is kept between recompositions. The filter
 * and query are owned by the caller: chips only report a choice through onFilterChange. Every
 * action goes back through the callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun nearbyPeopleScreen(
    people: List<NearbyPerson>,
    filter: NearbyPeopleFilter,
    onFilterChange: (NearbyPeopleFilter) -> Unit,
    loading: Boolean,
    query: String,
    onRefresh: () -> Unit,
    onViewProfile: (NearbyPerson) -> Unit,
    onSendIM: (NearbyPerson) -> Unit,
    onAddFriend: (NearbyPerson) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes to the Scaffold, while the body gets a plain Modifier plus the
    // Scaffold's padding.
    Scaffold(
        modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.nearby_people)) },
                navigationIcon = {
                    IconButton(onClick = onClose) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = onRefresh) { Icon(Icons.Default.Refresh, contentDescription = "Refresh") }
                },
            )
        },
    ) { padding ->
        NearbyPeopleScreenContentLambda(
            Modifier, filter, onFilterChange, people, loading, onViewProfile, onSendIM, onAddFriend, query,
        )(padding)
    }
}

/**
 * The unchecked cast lets the key lambda be passed as the (Int) -> Any that items expects.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun nearbyPeopleScreenContent(
    modifier: Modifier,
    filter: NearbyPeopleFilter,
    onFilterChange: (NearbyPeopleFilter) -> Unit,
    people: List<NearbyPerson>,
    loading: Boolean,
    onViewProfile: (NearbyPerson) -> Unit,
    onSendIM: (NearbyPerson) -> Unit,
    onAddFriend: (NearbyPerson) -> Unit,
    query: String,
    contentPadding: PaddingValues,
) {
    // Each person must match the selected kind and contain the query, compared without case; the
    // query is not trimmed, and an empty one matches everyone.
    val shown = people.filter {
        // The when covers all three filter values, so adding a new value makes this fail to
        // compile until it is handled here.
        val kind = when (filter) {
            NearbyPeopleFilter.ALL -> true
            NearbyPeopleFilter.FRIENDS -> it.isFriend
            NearbyPeopleFilter.STRANGERS -> !it.isFriend
        }
        kind && it.name.contains(query, ignoreCase = true)
    }.sortedBy { it.distance }
    Column(modifier.padding(contentPadding)) {
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The chips follow the order of the enum's declared values; labels are the names in
            // lower case with the first letter capitalised, so FRIENDS shows as "Friends".
            NearbyPeopleFilter.entries.forEach { f ->
                FilterChip(
                    selected = f == filter,
                    onClick = { onFilterChange(f) },
                    label = { Text(f.name.lowercase().replaceFirstChar { it.uppercase() }) },
                )
            }
        }
        when {
            // The spinner shows only while nothing matches; people already in the list stay
            // visible during a refresh.
            shown.isEmpty() && loading -> CircularProgressIndicator(Modifier.padding(16.dp))
            // This message also covers a filter or query that matches no one, not only an empty
            // list.
            shown.isEmpty() -> Text("Nobody nearby", Modifier.padding(16.dp))
            else -> LazyColumn {
                // Keys come from person ids, and Compose requires keys to be unique among the
                // items, so two people with the same id in shown would make the list throw. The
                // content type is null for every item.
                items(
                    shown.size,
                    key = ItemKeyLambda({ it.id }, shown) as (Int) -> Any,
                    contentType = ItemContentTypeLambda(DefaultItemContentType, shown),
                ) { index -> ItemContent(shown, onViewProfile, onSendIM, onAddFriend)(this, index) }
            }
        }
    }
}

/** One person: name and distance (tap for the profile), message, add friend (strangers) and profile buttons. */
@Composable
fun NearbyPersonCard(
    person: NearbyPerson,
    onViewProfile: () -> Unit,
    onSendIM: () -> Unit,
    onAddFriend: () -> Unit,
    onClick: () -> Unit,
) {
    // A tap on the card runs onClick, which is separate from the profile button's onViewProfile.
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Row(Modifier.padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(person.name, style = MaterialTheme.typography.titleMedium)
                // The distance goes into the distance_meters resource, and friends get a " ·
                // friend" suffix after it.
                Text(
                    stringResource(R.string.distance_meters, person.distance) +
                        if (person.isFriend) " · friend" else "",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            IconButton(onClick = onSendIM) { Icon(Icons.AutoMirrored.Filled.Message, contentDescription = "Message") }
            // Only strangers get the add-friend button, so friends show two buttons and strangers
            // three.
            if (!person.isFriend) {
                IconButton(onClick = onAddFriend) { Icon(Icons.Default.PersonAdd, contentDescription = "Add friend") }
            }
            IconButton(onClick = onViewProfile) { Icon(Icons.Default.Person, contentDescription = "Profile") }
        }
    }
}
