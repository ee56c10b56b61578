/*
 * Wraps nine captured values as a Compose content function of padding, composer and change mask,
 * so they can be passed wherever that function type is expected.
 */
package com.torsanix.ui.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class SettingsScreenLambda21(
   private val modifier: Modifier,
   private val onClick: () -> Unit,
   private val onBack: () -> Unit,
   private val onSelected: (Int) -> Unit,
   private val state: MutableState<Boolean>,
   private val onReset: () -> Unit,
   private val onEdit: () -> Unit,
   private val label: String,
   private val onDismiss: () -> Unit
) : (PaddingValues, Composer?, Int) -> Unit {
   /**
    * Passes the captured values first and the call's padding, composer and changed flags last, in
    * the parameter order that settingsScreenLambda21 takes.
    */
   override operator fun invoke(p: PaddingValues, composer: Composer?, changed: Int) {
      settingsScreenLambda21(
         modifier,
         onClick,
         onBack,
         onSelected,
         state,
         onReset,
         onEdit,
         label,
         onDismiss,
         p,
         composer,
         changed
      )
   }
}
