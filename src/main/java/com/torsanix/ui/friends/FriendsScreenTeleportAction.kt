/*
 * Binds one friend to the teleport callback as a no-argument action.
 */
package com.torsanix.ui.friends

internal class FriendsScreenTeleportAction(
  private val onTeleportTo: (FriendData) -> Unit,
  private val friend: FriendData,
) : Function0<Unit> {
  override fun invoke() = onTeleportTo(friend)
}
