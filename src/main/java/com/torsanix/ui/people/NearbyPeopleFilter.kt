/*
 * Three filter choices that the nearby-people screen passes along and reports when changed.
 */
package com.torsanix.ui.people

enum class NearbyPeopleFilter {
    ALL,
    FRIENDS,
    STRANGERS
}
