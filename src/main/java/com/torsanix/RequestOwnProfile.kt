/*
 * Asks the profile manager for the profile of the given ID, swallowing and logging any exception.
 */
package com.torsanix

import android.util.Log
import java.util.UUID

/** Request our own profile; failures are only logged. */
internal suspend fun LinkpointApp.requestOwnProfile(myId: UUID) {
    try {
        userProfileManager.requestProfile(myId)
    } catch (e: Exception) {
        Log.w("LinkpointApp", "Failed to request own profile: ${e.message}")
    }
}
