/*
 * One thing that reached the agent and waits to be seen: an IM, a friendship offer, a teleport
 * offer, a payment, a group notice or a region message. [fromId] is who sent it and [transactionId]
 * the id its answer names (the IM's id for offers).
 */
package com.torsanix.notifications

import com.torsanix.teleport.TeleportLure
import java.util.UUID

data class Notification(
    val id: UUID,
    val type: Type,
    val title: String,
    val body: String,
    val timestamp: Long,
    val fromId: UUID? = null,
    val transactionId: UUID? = null,
    val mentionsMe: Boolean = false,
    /** The offer a teleport offer answers with. */
    val lure: TeleportLure? = null,
) {
    enum class Type { IM, FRIENDSHIP_OFFER, TELEPORT_OFFER, PAYMENT, GROUP_NOTICE, REGION_MESSAGE, OTHER }
}
