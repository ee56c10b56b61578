/*
 * Wraps nine captured values as a Compose content function of padding, composer and change mask,
 * so they can be passed wherever that function type is expected.
 */
package com.torsanix.ui.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class SettingsActionsContent(
   private val modifier: Modifier,
   private val onThemePicker: () -> Unit,
   private val onPrivacy: () -> Unit,
   private val onRenderDistance: (Int) -> Unit,
   private val confirmSignOut: MutableState<Boolean>,
   private val onClearCache: () -> Unit,
   private val onProfile: () -> Unit,
   private val renderDistanceLabel: String,
   private val onSignOut: () -> Unit
) : (PaddingValues, Composer?, Int) -> Unit {
   /**
    * Passes the captured values first and the call's padding, composer and changed flags last, in
    * the parameter order that settingsActionsContent takes.
    */
   override operator fun invoke(padding: PaddingValues, composer: Composer?, changed: Int) {
      settingsActionsContent(
         modifier,
         onThemePicker,
         onPrivacy,
         onRenderDistance,
         confirmSignOut,
         onClearCache,
         onProfile,
         renderDistanceLabel,
         onSignOut,
         padding,
         composer,
         changed
      )
   }
}
