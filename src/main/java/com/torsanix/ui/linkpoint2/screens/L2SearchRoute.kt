/*
 * The search screen: a tab per category, a query field and the results of the last search, which
 * searchRouteLoad fetches from the app's search manager. A search with no results, failed or not,
 * says so.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.torsanix.LinkpointApp
import com.torsanix.model.search.SearchResult
import com.torsanix.ui.linkpoint2.routes.searchRouteLoad
import com.torsanix.ui.search.SearchCategory
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

@Composable
fun L2SearchRoute(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // With no app instance the screen still draws, but search does nothing.
    val app = LinkpointApp.instanceOrNull
    val scope = rememberCoroutineScope()
    // These are held with plain remember, so the tab, query and results are lost when the screen
    // leaves composition.
    val category = remember { mutableStateOf(SearchCategory.PEOPLE) }
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf(emptyList<SearchResult>()) }
    val loading = remember { mutableStateOf(false) }
    val searched = remember { mutableStateOf(false) }
    // loading and searched are set before the coroutine starts, so the progress bar appears at
    // once. searchRouteLoad is handed the results and loading holders to update. The category and
    // query are read at call time, and a blank query is not rejected here.
    val search = {
        if (app != null) {
            loading.value = true
            searched.value = true
            // rememberCoroutineScope is cancelled when this screen leaves composition, which stops
            // any search still in progress.
            scope.launch { searchRouteLoad(category.value, app, query.value, results, loading) }
        }
    }
    Scaffold(modifier = modifier, topBar = { TravelTopBar("Search", onBack) }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The selected index is the category's ordinal, which matches the order the tabs are
            // built from entries.
            TabRow(selectedTabIndex = category.value.ordinal) {
                // Switching tabs clears the results and the searched flag, so No results is not
                // shown for a category that has not been searched yet.
                SearchCategory.entries.forEach { c ->
                    Tab(selected = c == category.value, onClick = {
                        category.value = c
                        results.value = emptyList()
                        searched.value = false
                    }, text = { Text(c.label) })
                }
            }
            // The keyboard's search action and the trailing icon both call the same search lambda.
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                label = { Text("Search ${category.value.label.lowercase()}") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { search() }),
                trailingIcon = { IconButton(onClick = { search() }) { Icon(Icons.Default.Search, "Search") } },
                modifier = Modifier.fillMaxWidth().padding(12.dp),
            )
            // The progress bar takes the place of No results. That line appears only while loading
            // is false, results are empty and a search was started in the current tab.
            if (loading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            else if (searched.value && results.value.isEmpty()) Text("No results", Modifier.padding(16.dp))
            LazyColumn {
                items(results.value) { r ->
                    ListItem(headlineContent = { Text(r.name) }, supportingContent = { Text(detailOf(r)) })
                }
            }
        }
    }
}

/**
 * This is a when expression over sealed subtypes with no else, so a new SearchResult subtype will
 * not compile until it gets a branch here. For places, blanks are dropped before joining: region
 * A, a blank location and category C give A · C. Event dates are seconds, multiplied to
 * milliseconds for Date and shown in the device's locale and time zone.
 */
private fun detailOf(r: SearchResult): String = when (r) {
    is SearchResult.Person -> if (r.online) "Online" else "Offline"
    is SearchResult.Group -> "${r.members} members"
    is SearchResult.Place -> listOf(r.region, r.location, r.category).filter { it.isNotBlank() }.joinToString(" · ")
    is SearchResult.Event -> "${r.region} · " +
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(r.dateUtc * 1000))
}
