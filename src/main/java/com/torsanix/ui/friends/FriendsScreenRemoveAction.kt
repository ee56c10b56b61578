/*
 * Binds one friend to the remove-friend callback as a no-argument action.
 */
package com.torsanix.ui.friends

internal class FriendsScreenRemoveAction(
  private val onRemoveFriend: (FriendData) -> Unit,
  private val friend: FriendData,
) : Function0<Unit> {
  override fun invoke() = onRemoveFriend(friend)
}
