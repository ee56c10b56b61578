/*
 * The routes that carry an id, built as the nav graph's argument patterns expect them.
 */
package com.torsanix.ui.navigation

object Routes {
    fun groupProfile(groupId: String): String = "group_profile/$groupId"

    fun profile(userId: String): String = "profile/$userId"
}
