/*
 * Holds icon and icon-button composables as top-level lambda values, so every caller reuses the
 * same instance instead of building a new lambda each composition. The icon lambdas feed the
 * button lambdas: topBarActions wraps voiceCallIcon and moreIcon, and cameraButton wraps
 * cameraIcon.
 */
package com.torsanix.ui.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Static composable content shared by the chat screen's top bar and input row.
internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
    )
}

internal val voiceCallIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Call,
        contentDescription = "Voice call",
    )
}

internal val moreIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = "More",
    )
}

/**
 * Emits the voice-call button before the more button with no layout of its own, so the caller's
 * container decides how they are arranged.
 */
internal val topBarActions: @Composable () -> Unit = {
    IconButton(
        onClick = {},
        content = voiceCallIcon,
    )
    IconButton(
        onClick = {},
        content = moreIcon,
    )
}

internal val attachIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = "Attach",
    )
}

internal val cameraIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.PhotoCamera,
        contentDescription = "Camera",
    )
}

/**
 * Puts cameraIcon inside an IconButton, which gives it the button's touch target and ripple.
 */
internal val cameraButton: @Composable () -> Unit = {
    IconButton(
        onClick = {},
        content = cameraIcon,
    )
}
