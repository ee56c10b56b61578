/*
 * A single-method callback that receives a progress percentage and a stage label.
 */
package com.torsanix.assets

/**
 * Listener for decode progress updates.
 */
fun interface DecodeProgressListener {
    fun onDecodeProgress(progressPercentage: Int, stage: String)
}
