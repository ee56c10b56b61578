/*
 * Being a fun interface, a lambda returning the URL string can implement it.
 */
package com.torsanix.inventory

/**
 * Supplies the Inventory API base URL.
 */
fun interface InventoryApiEndpointProvider {
    fun getInventoryApiBaseUrl(): String
}
