/*
 * Calls the remove-friend callback with its captured friend, taking no arguments itself.
 */
package com.torsanix.ui.friends

internal class FriendsScreenRemoveAction2(
  private val onRemoveFriend: (FriendData) -> Unit,
  private val friend: FriendData,
) : Function0<Unit> {
  override fun invoke() = onRemoveFriend(friend)
}
