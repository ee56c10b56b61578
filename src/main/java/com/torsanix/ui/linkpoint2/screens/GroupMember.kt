/*
 * Group member record with a role string and online flag.
 */
package com.torsanix.ui.linkpoint2.screens

internal data class GroupMember(val id: String, val name: String, val role: String, val online: Boolean)
