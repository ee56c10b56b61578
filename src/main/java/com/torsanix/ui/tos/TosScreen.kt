/*
 * The terms with Accept and Decline, shown while showTos. Once the terms are accepted there is
 * nothing to ask, so the screen moves straight on through onAccept.
 */
package com.torsanix.ui.tos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torsanix.R

/**
 * Shows the terms with Decline and Accept, or, when showTos is false, draws nothing and hands
 * control straight on through onAccept; recording the acceptance is left to the caller.
 */
@Composable
fun TosScreen(
    showTos: Boolean,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Without the terms to show, the screen returns before composing any UI.
    if (!showTos) {
        // Keyed on Unit, so onAccept runs once while this branch stays composed, not on every
        // recomposition.
        LaunchedEffect(Unit) { onAccept() }
        return
    }
    Column(modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The weight gives the terms all the height the buttons leave, so long terms scroll while
        // the buttons stay at the bottom.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // first() needs TERMS to be non-empty; the first entry is the heading and each of the
            // rest becomes a body paragraph.
            Text(TosActivity.TERMS.first(), style = MaterialTheme.typography.headlineSmall)
            TosActivity.TERMS.drop(1).forEach { Text(it, style = MaterialTheme.typography.bodyMedium) }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Equal weights split the row evenly between the two buttons.
            OutlinedButton(onClick = onDecline, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.decline))
            }
            Button(onClick = onAccept, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.accept)) }
        }
    }
}
