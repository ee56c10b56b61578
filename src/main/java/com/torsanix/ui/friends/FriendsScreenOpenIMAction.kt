/*
 * Binds one friend to the open-IM callback as a click action.
 */
package com.torsanix.ui.friends

internal class FriendsScreenOpenIMAction(
  private val onOpenIM: (FriendData) -> Unit,
  private val friend: FriendData,
) : Function0<Unit> {
  override fun invoke() = onOpenIM(friend)
}
