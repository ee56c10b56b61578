/*
 * Holds display data for one notification; the acceptable and mentioned flags are false unless
 * set.
 */
package com.torsanix.ui.linkpoint2.screens

data class NotificationItem(
    val id: String,
    val kind: NotificationKind,
    val title: String,
    val body: String,
    val timestamp: String,
    val acceptable: Boolean = false,
    val mentioned: Boolean = false
)
