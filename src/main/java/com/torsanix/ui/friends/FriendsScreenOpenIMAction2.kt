/*
 * Calls the open-IM callback with its captured friend when it is invoked.
 */
package com.torsanix.ui.friends

internal class FriendsScreenOpenIMAction2(
  private val onOpenIM: (FriendData) -> Unit,
  private val friend: FriendData,
) : Function0<Unit> {
  override fun invoke() = onOpenIM(friend)
}
