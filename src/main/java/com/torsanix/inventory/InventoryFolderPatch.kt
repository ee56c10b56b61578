/*
 * Serializable folder change where every field defaults to null; parentId is serialized under the
 * name parent_id.
 */
package com.torsanix.inventory

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class InventoryFolderPatch(
    val name: String? = null,
    @SerialName("parent_id")
    val parentId: String? = null,
    val type: Int? = null,
)
