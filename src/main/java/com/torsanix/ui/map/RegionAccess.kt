/*
 * Maturity levels a region can carry; teleport targets default to GENERAL.
 */
package com.torsanix.ui.map

/**
 * Access levels for regions.
 */
enum class RegionAccess {
    GENERAL,
    MODERATE,
    ADULT
}
