/*
 * A sign-in the user asked to remember: avatar first and last name, the grid it belongs to and the
 * password. SavedAccountRepository keeps one per name and grid.
 */
package com.torsanix.auth

import kotlinx.serialization.Serializable

@Serializable
data class SavedAccount(
    val firstName: String,
    val lastName: String,
    val gridId: String,
    val password: String,
) {
    val displayName: String get() = "$firstName $lastName"
}
