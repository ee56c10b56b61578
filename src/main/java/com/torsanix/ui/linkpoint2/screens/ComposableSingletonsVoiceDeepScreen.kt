/*
 * Holds one prebuilt composable lambda that draws a back-arrow icon. It is kept as an object
 * property, so a single instance is shared.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Shared composable lambdas used by VoiceDeepScreen.
internal object `ComposableSingletons$VoiceDeepScreenKt` {
  /**
   * The auto-mirrored arrow flips in right-to-left layouts, and accessibility services read its
   * "Back" description.
   */
  internal val `lambda$1112365915`: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
  }
}
