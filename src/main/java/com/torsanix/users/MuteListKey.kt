/*
 * Groups id, name and type; data-class equality compares all three fields.
 */
package com.torsanix.users

import java.util.UUID

data class MuteListKey(val id: UUID, val name: String, val type: MuteType)
