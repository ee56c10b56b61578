/*
 * Pairs an optional ack, null by default, with a required list of events.
 */
package com.torsanix.protocol.generated

data class EventQueueGetCapabilities(
    val ack: Int? = null,
    val events: List<String>
)
