/*
 * The camera mode: a viewfinder framed by the chosen lens (CameraLens: 0.5x, 1x, 2x, Portrait),
 * the lens choices, and the menu, photo and video controls, which the caller acts on.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CameraScreen(
    onBack: () -> Unit,
    onMenuClick: () -> Unit,
    onCameraModeClick: () -> Unit,
    onVideoModeClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Starts at CameraLens.Default. Plain remember keeps the pick only while this call stays in
    // the composition, and the pick does not survive activity recreation, so coming back or
    // rotating resets it.
    var lens by remember { mutableStateOf(CameraLens.Default) }
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
            // weight(1f) gives the title the spare width and pushes the menu button to the end of
            // the row.
            Text("Camera", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            IconButton(onClick = onMenuClick) { Icon(Icons.Default.Menu, contentDescription = "Menu") }
        }
        // As a Column child with weight(1f), the viewfinder gets all the height left after the
        // title row, the chip row, the button row and the 12 dp gaps.
        Box(Modifier.fillMaxWidth().weight(1f).background(Color(0xFF263238)), contentAlignment = Alignment.Center) {
            Text("Lens ${lens.label}", color = Color.White, style = MaterialTheme.typography.titleMedium)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Chips follow the declaration order of CameraLens.entries. A tap assigns lens, which
            // recomposes both the selected chip and the viewfinder label above.
            CameraLens.entries.forEach { choice ->
                FilterChip(selected = choice == lens, onClick = { lens = choice }, label = { Text(choice.label) })
            }
        }
        // Both buttons take weight(1f), so they split the row's width evenly. Neither callback
        // receives the chosen lens, so the lens choice never leaves this function.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Button(onClick = onCameraModeClick, modifier = Modifier.weight(1f)) { Text("Photo") }
            OutlinedButton(onClick = onVideoModeClick, modifier = Modifier.weight(1f)) { Text("Video") }
        }
    }
}
