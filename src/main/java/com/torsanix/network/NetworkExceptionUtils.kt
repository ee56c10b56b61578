/*
 * Sorts what went wrong in a network call into a category that LoginResult.Failure reports.
 */
package com.torsanix.network

object NetworkExceptionUtils {
    enum class ErrorCategory {
        UNKNOWN,
    }
}
