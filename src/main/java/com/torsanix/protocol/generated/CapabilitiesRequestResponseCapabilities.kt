/*
 * Holds a list of capability names and two optional strings that default to null.
 */
package com.torsanix.protocol.generated

data class CapabilitiesRequestResponseCapabilities(
    val capabilities: List<String>,
    val seed_response: String? = null,
    val fetch_inventory: String? = null
)
