package com.torsanix.protocol.messages

/**
 * Data class for AlertMessage.
 */
data class AlertMessageData(
    val message: String,
    val alertInfos: List<AlertInfo> = emptyList()
)
