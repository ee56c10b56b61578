/*
 * Enumerates the four categories a radar blip can be tagged with.
 */
package com.torsanix.ui.radar

enum class BlipType { SELF, FRIEND, STRANGER, OBJECT }
