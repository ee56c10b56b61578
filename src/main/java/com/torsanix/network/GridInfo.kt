/*
 * One grid the user can sign in to: its id, the name and status shown in the grid picker, an
 * optional logo address, and the login URI that SecondLifeProtocol.login posts to.
 */
package com.torsanix.network

data class GridInfo(
    val id: String,
    val name: String,
    val status: String,
    val logoUrl: String?,
    val loginUri: String,
)
