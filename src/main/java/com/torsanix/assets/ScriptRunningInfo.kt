package com.torsanix.assets

import java.util.UUID

/**
 * Script running state information
 */
data class ScriptRunningInfo(
    val objectId: UUID,
    val itemId: UUID,
    val isRunning: Boolean,
    val isMono: Boolean
)
