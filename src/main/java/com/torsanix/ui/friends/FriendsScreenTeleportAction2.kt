/*
 * Calls the teleport callback with its captured friend, taking no arguments itself.
 */
package com.torsanix.ui.friends

internal class FriendsScreenTeleportAction2(
  private val onTeleportTo: (FriendData) -> Unit,
  private val friend: FriendData,
) : Function0<Unit> {
  override fun invoke() = onTeleportTo(friend)
}
