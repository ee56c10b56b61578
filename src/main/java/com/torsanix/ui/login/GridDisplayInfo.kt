/*
 * A grid as the login screen shows it in its grid picker.
 */
package com.torsanix.ui.login

data class GridDisplayInfo(
    val id: String,
    val name: String,
    val status: String,
    val logoUrl: String?,
    val loginUri: String,
)
