/*
 * Reads a whole session log file as text, returning a failure message instead of throwing.
 */
package com.torsanix.ui.settings

import java.io.File

internal class SessionLogFileReader(
    private val file: File
) {
    suspend fun run(): String {
        return runCatching { file.readText() }
            .getOrElse { "Failed to read session log: ${it.message}" }
    }
}
