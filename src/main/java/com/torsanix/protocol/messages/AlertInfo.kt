package com.torsanix.protocol.messages

/**
 * Individual alert info with extra parameters.
 */
data class AlertInfo(
    val message: String,
    val extraParams: String
)
