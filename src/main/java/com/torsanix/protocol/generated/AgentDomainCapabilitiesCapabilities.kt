/*
 * Carries an agent's required agent_id and session_id plus optional profile values, each
 * defaulting to null when not supplied.
 */
package com.torsanix.protocol.generated

data class AgentDomainCapabilitiesCapabilities(
    val agent_id: String,
    val session_id: String,
    val display_name: String? = null,
    val legacy_first_name: String? = null,
    val legacy_last_name: String? = null,
    val hover_height: Double? = null,
    val active_group_id: String? = null,
    val maturity_rating: String? = null
)
