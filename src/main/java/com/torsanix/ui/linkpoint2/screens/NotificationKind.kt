/*
 * Lists the categories a NotificationItem's kind field can take.
 */
package com.torsanix.ui.linkpoint2.screens

enum class NotificationKind {
    Im,
    FriendRequest,
    Money,
    GroupPing,
    Region,
    Generic
}
