/*
 * Declares a single method that is handed a loaded UserProfile.
 */
package com.torsanix.users

interface ProfileCallback {
    fun onProfileLoaded(profile: UserProfile)
}
