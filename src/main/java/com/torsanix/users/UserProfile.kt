/*
 * An avatar's profile as AvatarPropertiesReply gives it, with the name the profile manager knows.
 */
package com.torsanix.users

import java.util.UUID

data class UserProfile(
    val id: UUID,
    val name: String,
    val about: String = "",
    val firstLifeAbout: String = "",
    val bornOn: String = "",
    val profileUrl: String = "",
    val imageId: UUID? = null,
    val partnerId: UUID? = null,
)
