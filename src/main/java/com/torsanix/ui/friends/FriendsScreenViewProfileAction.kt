/*
 * Binds one friend to the view-profile callback as a no-argument action.
 */
package com.torsanix.ui.friends

internal class FriendsScreenViewProfileAction(
  private val onViewProfile: (FriendData) -> Unit,
  private val friend: FriendData,
) : Function0<Unit> {
  override fun invoke() = onViewProfile(friend)
}
