/*
 * Holds five prebuilt composable lambdas: standalone back and refresh icons, icon-plus-label
 * contents for the send and request buttons, and a "Transactions" list header. Each lambda is an
 * object property, so one instance is created and reused rather than rebuilt. The receiver type of
 * each lambda decides what kind of slot it can be passed to.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.torsanix.ui.components.linkpoint2.primitives.L2SectionHeader

// Shared composable lambdas used by WalletScreen.
internal object `ComposableSingletons$WalletScreenKt` {
  /**
   * The auto-mirrored arrow flips in right-to-left layouts, and its "Back" description is what
   * accessibility services read.
   */
  internal val `lambda$_1257330038`: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
  }

  /**
   * This icon carries its own description because, unlike the button icons below, it has no text
   * label beside it.
   */
  internal val `lambda$690400395`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Refresh, contentDescription = "Refresh")
  }

  /**
   * The RowScope receiver means it must fill Row-based content such as a button body, and the null
   * description stops the icon being announced beside the "Send" text.
   */
  internal val `lambda$197925571`: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = null)
    Spacer(modifier = Modifier.width(6.dp))
    Text(text = "Send")
  }

  /**
   * It uses the same layout as the send content, with a 6 dp gap before the "Request" label and an
   * icon that accessibility services skip.
   */
  internal val `lambda$1915488556`: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.ArrowDownward, contentDescription = null)
    Spacer(modifier = Modifier.width(6.dp))
    Text(text = "Request")
  }

  /**
   * The LazyItemScope receiver ties this header to a lazy list item slot, so it scrolls with the
   * list.
   */
  internal val `lambda$591122199`: @Composable LazyItemScope.() -> Unit = {
    L2SectionHeader("Transactions")
  }
}
