/*
 * Models the three outcomes of a login attempt as a sealed hierarchy, so a when over LoginResult
 * can cover Success, MFARequired and Failure without an else branch. Failure carries diagnostic
 * fields that all have defaults except message, and getFullReport turns them into a plain-text
 * multi-line report.
 */
package com.torsanix.network

import java.util.UUID

/** Outcome of a login attempt. */
sealed class LoginResult {
    /**
     * mfaHash is optional and defaults to null.
     */
    data class Success(val agentId: UUID, val sessionId: String, val mfaHash: String? = null) : LoginResult()
    data class MFARequired(val message: String, val agentId: String? = null) : LoginResult()
    /**
     * Detailed failure with full diagnostic info.
     */
    data class Failure(
        val message: String,
        val errorCode: String? = null,
        val technicalDetails: String? = null,
        val category: NetworkExceptionUtils.ErrorCategory = NetworkExceptionUtils.ErrorCategory.UNKNOWN,
        val rootCauseType: String? = null,
        val rootCauseMessage: String? = null,
        val exceptionChain: String? = null,
        val recommendations: List<String> = emptyList(),
        val isTransient: Boolean = false,
        val elapsedTimeMs: Long = 0,
        val attemptsMade: Int = 1
    ) : LoginResult() {
        /**
         * Returns a formatted multi-line error report suitable for logging/display.
         */
        fun getFullReport(): String {
            val sb = StringBuilder()
            sb.appendLine("=== Login Error Report ===")
            sb.appendLine("")
            // A null errorCode prints as UNKNOWN, so every report has an Error Code line.
            sb.appendLine("Error Code: ${errorCode ?: "UNKNOWN"}")
            sb.appendLine("Category: $category")
            sb.appendLine("Message: $message")
            sb.appendLine("")
            sb.appendLine("Attempts Made: $attemptsMade")
            sb.appendLine("Total Time: ${elapsedTimeMs}ms")
            sb.appendLine("Is Transient: $isTransient")
            sb.appendLine("")
            
            // The Root Cause section appears only when rootCauseType is set. A missing
            // rootCauseMessage then prints as (none), but a message with no type is never printed.
            rootCauseType?.let {
                sb.appendLine("=== Root Cause ===")
                sb.appendLine("Type: $it")
                sb.appendLine("Message: ${rootCauseMessage ?: "(none)"}")
                sb.appendLine("")
            }
            
            // Null and blank values are both skipped, so an empty string never adds an empty
            // section.
            exceptionChain?.let {
                if (it.isNotBlank()) {
                    sb.appendLine("=== Exception Chain ===")
                    sb.appendLine(it)
                    sb.appendLine("")
                }
            }
            
            technicalDetails?.let {
                if (it.isNotBlank()) {
                    sb.appendLine("=== Technical Details ===")
                    sb.appendLine(it)
                    sb.appendLine("")
                }
            }
            
            if (recommendations.isNotEmpty()) {
                sb.appendLine("=== Recommended Actions ===")
                // Entries are numbered from 1, so two recommendations print as "1." and "2.". No
                // blank line follows this last section.
                recommendations.forEachIndexed { index, rec ->
                    sb.appendLine("${index + 1}. $rec")
                }
            }
            
            return sb.toString()
        }
    }
}
