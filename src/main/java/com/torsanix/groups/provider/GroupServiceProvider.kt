package com.torsanix.groups.provider

import com.torsanix.groups.GroupNotice
import com.torsanix.groups.GroupRole
import com.torsanix.groups.GroupTitle
import java.util.UUID

/**
 * Interface for group data providers
 */
interface GroupServiceProvider {

    /**
     * Get the provider type identifier
     */
    fun getProviderType(): String

    /**
     * Check if this provider is available
     */
    fun isAvailable(): Boolean

    /**
     * Get members for a group
     */
    suspend fun getGroupMembers(groupId: UUID): Result<List<GroupMemberRecord>>

    /**
     * Get roles for a group
     */
    suspend fun getGroupRoles(groupId: UUID): Result<List<GroupRole>>

    /**
     * Get titles for a group
     */
    suspend fun getGroupTitles(groupId: UUID): Result<List<GroupTitle>>

    /**
     * Get notices for a group
     */
    suspend fun getGroupNotices(groupId: UUID): Result<List<GroupNotice>>
}
