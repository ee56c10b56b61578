/*
 * Holds the icons and button contents for the profile screen as lambdas that are created once and
 * kept for the whole process. Callers pass them into app-bar and button slots, so each
 * recomposition gets the same instance instead of a new one. Labelled buttons pair an icon with
 * text, while icon-only buttons give the icon a content description.
 */
package com.torsanix.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As an object, each val is initialised on first access and never rebuilt, so the references stay
 * stable.
 */
internal object ComposableSingletons {

    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
        )
    }

    internal val editProfileIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = "Edit profile",
        )
    }

    /**
     * The RowScope receiver fits a button's row content; the icon has a null description because
     * the Text beside it already labels the button.
     */
    internal val messageButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.Message, contentDescription = null)
        Spacer(Modifier.width(6.dp))
        Text("Message")
    }

    internal val teleportButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.LocationOn, contentDescription = null)
        Spacer(Modifier.width(6.dp))
        Text("Teleport")
    }

    /**
     * Icon-only, so the content description is the only label accessibility services get.
     */
    internal val payButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Payments, contentDescription = "Pay")
    }

    internal val befriendButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.PersonAdd, contentDescription = "Befriend")
    }

    /**
     * Same icon-only pattern as pay and befriend.
     */
    internal val muteButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.AutoMirrored.Filled.VolumeOff, contentDescription = "Mute")
    }
}
