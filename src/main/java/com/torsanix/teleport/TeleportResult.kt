/*
 * Outcome of a teleport: destination region name on success, explanatory message on failure.
 */
package com.torsanix.teleport

/**
 * Teleport result
 */
sealed class TeleportResult {
    data class Success(val regionName: String) : TeleportResult()
    data class Failure(val message: String) : TeleportResult()
}
