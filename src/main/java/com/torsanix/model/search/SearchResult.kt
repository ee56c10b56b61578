/*
 * One row of a directory search: a resident, a group, a place (a parcel, with where it lies) or an
 * event. Place positions are inside the region; an event's dateUtc is in seconds.
 */
package com.torsanix.model.search

import java.util.UUID

sealed class SearchResult {
    abstract val name: String

    data class Person(val agentId: UUID, override val name: String, val online: Boolean) : SearchResult()

    data class Group(val groupId: UUID, override val name: String, val members: Int) : SearchResult()

    data class Place(
        val parcelId: UUID,
        override val name: String,
        val category: String,
        val traffic: Float,
        val location: String,
        val region: String,
        val x: Float,
        val y: Float,
        val z: Float,
        val description: String,
    ) : SearchResult()

    data class Event(
        val eventId: Long,
        override val name: String,
        val region: String,
        val dateUtc: Long,
        val category: String,
    ) : SearchResult()
}
