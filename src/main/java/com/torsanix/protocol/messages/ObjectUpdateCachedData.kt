/*
 * ObjectUpdateCached: the region it comes from and the objects the viewer may have cached.
 */
package com.torsanix.protocol.messages

data class ObjectUpdateCachedData(
    val regionHandle: Long,
    val timeDilation: Int,
    val objects: List<CachedObjectData>
)
