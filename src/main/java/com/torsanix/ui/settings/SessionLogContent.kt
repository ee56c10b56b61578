/*
 * Suspending wrapper that returns the string it was built with, unchanged.
 */
package com.torsanix.ui.settings

private class SessionLogContent(
    private val content: String
) {
    suspend fun run(): String = content
}
