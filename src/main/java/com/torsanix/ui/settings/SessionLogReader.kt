/*
 * Reads a log file as text, keeping only its tail when it exceeds 512000 bytes, and returns an
 * error message instead of throwing.
 */
package com.torsanix.ui.settings

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

internal class SessionLogReader(
    private val file: File
) {
    suspend fun run(): String {
        return runCatching {
            val size = file.length()
            if (size <= 512000L) {
                file.readText()
            } else {
                // Large logs: only the last 512000 bytes are shown
                file.inputStream().use { fis: FileInputStream ->
                    fis.skip(size - 512000L)
                    val remainder = BufferedReader(InputStreamReader(fis, Charsets.UTF_8), 8192)
                        .readText()
                    "… (truncated, showing last " +
                        "${512000L / 1024} KB of " +
                        "${size / 1024} KB)\n\n" + remainder
                }
            }
        }.getOrElse { "Failed to read log: ${it.message}" }
    }
}
