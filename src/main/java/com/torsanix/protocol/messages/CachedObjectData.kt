package com.torsanix.protocol.messages

/**
 * Data for a cached object.
 */
data class CachedObjectData(
    val localId: Int,
    val crc: Int,
    val updateFlags: Int
)
