/*
 * What a directory search looks for, one tab each on the search screen.
 */
package com.torsanix.ui.search

enum class SearchCategory(val label: String) {
    PEOPLE("People"),
    PLACES("Places"),
    GROUPS("Groups"),
    EVENTS("Events"),
}
