/*
 * For each lazy-list index, this looks up the friend and builds or reuses four no-argument actions
 * that bind that friend to the IM, teleport, profile and remove callbacks, then passes them to
 * FriendL2Row. Each action sits in a composition slot that is read in a fixed order, so the four
 * remember steps must stay in the same sequence on every pass. The whole body is skipped when
 * neither the scope nor the index changed and the composer allows skipping.
 */
package com.torsanix.ui.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Item content for the friends list: remembers one click action per callback and draws the friend row.
internal class FriendsScreenItemContent(
  private val items: List<FriendData>,
  private val onOpenIM: (FriendData) -> Unit,
  private val onTeleportTo: (FriendData) -> Unit,
  private val onViewProfile: (FriendData) -> Unit,
  private val onRemoveFriend: (FriendData) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
    // Bits 0x6 hold the scope's state; if the caller left them unset, the composer is asked and
    // sets 0x4 for changed or 0x2 for the same.
    var dirty: Int = if ((changed and 0x6) == 0) changed or
        (if (composer.changed(scope)) 0x4 else 0x2) else changed
    if ((changed and 0x30) == 0) {
      // Bits 0x30 do the same for the index: 0x20 means changed and 0x10 means the same.
      dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
    }
    // The body is skipped only when the masked bits equal 0x92. For example, dirty 0x92 skips,
    // while 0xA2 (the index changed, so 0x20 is set instead of 0x10) masks to 0x82 and runs.
    if ((dirty and 0x93) != 0x92 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
            -632812321,
            dirty,
            -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
        )
      }
      // The item count given to the lazy list must not exceed items.size, or this lookup throws.
      val friend = items[index]
      composer.startReplaceGroup(-982706456)
      val openIMCallbackChanged = composer.changed(onOpenIM)
      val openIMFriendChanged = composer.changedInstance(friend)
      var openIMAction = composer.rememberedValue()
      // A new action is made when the callback or the friend instance changed, or when the slot is
      // still Empty on first composition; otherwise the cached action is reused, so FriendL2Row
      // keeps receiving the same lambda.
      if (openIMCallbackChanged or openIMFriendChanged || openIMAction == Composer.Companion.Empty) {
        openIMAction = FriendsScreenOpenIMAction(onOpenIM, friend)
        composer.updateRememberedValue(openIMAction)
      }
      val onIM = openIMAction as Function0<Unit>
      val teleportCallbackChanged = composer.changed(onTeleportTo)
      val teleportFriendChanged = composer.changedInstance(friend)
      var teleportAction = composer.rememberedValue()
      if (teleportCallbackChanged or teleportFriendChanged || teleportAction == Composer.Companion.Empty) {
        teleportAction = FriendsScreenTeleportAction(onTeleportTo, friend)
        composer.updateRememberedValue(teleportAction)
      }
      val onTeleport = teleportAction as Function0<Unit>
      val viewProfileCallbackChanged = composer.changed(onViewProfile)
      val viewProfileFriendChanged = composer.changedInstance(friend)
      var viewProfileAction = composer.rememberedValue()
      if (viewProfileCallbackChanged or viewProfileFriendChanged || viewProfileAction == Composer.Companion.Empty) {
        viewProfileAction = FriendsScreenViewProfileAction(onViewProfile, friend)
        composer.updateRememberedValue(viewProfileAction)
      }
      val onProfile = viewProfileAction as Function0<Unit>
      val removeCallbackChanged = composer.changed(onRemoveFriend)
      val removeFriendChanged = composer.changedInstance(friend)
      var removeAction = composer.rememberedValue()
      if (removeCallbackChanged or removeFriendChanged || removeAction == Composer.Companion.Empty) {
        removeAction = FriendsScreenRemoveAction(onRemoveFriend, friend)
        composer.updateRememberedValue(removeAction)
      }
      // Passing 0x20 sets bit 5, the sixth parameter, so the null modifier is treated as
      // defaulted; 0x0 leaves every argument's change state to be checked.
      FriendL2Row(
          friend,
          onIM,
          onTeleport,
          onProfile,
          removeAction as Function0<Unit>,
          null,
          composer,
          0x0,
          0x20,
      )
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // On a skip, the previous row and its remembered actions stay as they were.
      composer.skipToGroupEnd()
    }
  }
}
