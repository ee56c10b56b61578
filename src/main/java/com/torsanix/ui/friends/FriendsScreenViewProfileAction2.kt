/*
 * Calls the view-profile callback with its captured friend, taking no arguments itself.
 */
package com.torsanix.ui.friends

internal class FriendsScreenViewProfileAction2(
  private val onViewProfile: (FriendData) -> Unit,
  private val friend: FriendData,
) : Function0<Unit> {
  override fun invoke() = onViewProfile(friend)
}
