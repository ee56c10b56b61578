/*
 * What the login form hands to the route: the avatar name, the password, the start location
 * ("home", "last", or a custom place, blank for the stored choice), whether to remember the
 * account, and the index of the chosen grid in the list the screen was given.
 */
package com.torsanix.ui.login

data class LoginCredentials(
    val firstName: String = "",
    val lastName: String = "",
    val password: String = "",
    val startLocation: String = "",
    val savePassword: Boolean = false,
    val selectedGridIndex: Int = 0,
)
