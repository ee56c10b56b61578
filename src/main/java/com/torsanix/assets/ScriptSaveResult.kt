package com.torsanix.assets

/**
 * Result of saving a script.
 */
data class ScriptSaveResult(
    val success: Boolean,
    val error: String? = null,
    val compileErrors: List<String> = emptyList()
)
